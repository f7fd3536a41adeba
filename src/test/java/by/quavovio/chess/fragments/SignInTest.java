/*
 * Exercises sign-in, registration and log-out through the real screens. Each test launches
 * MainActivity, taps menu buttons and types into fields. It then checks FirebaseAuth's current
 * user, the Settings singleton, the accounts the GameServer holds, and which fragment is on top.
 * Helpers build Firebase accounts, open the auth or registration screen, and read visual state: a
 * field counts as refused when its background is the error drawable, and as loading while the
 * progress overlay is visible. Asynchronous steps are awaited with waitFor. The server starts
 * before every test; afterwards auth is reset, Settings logged out and the server stopped, so
 * identities never leak between tests.
 */
package by.quavovio.chess.fragments;

import static by.quavovio.chess.AppRobot.click;
import static by.quavovio.chess.AppRobot.screen;
import static by.quavovio.chess.AppRobot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import by.quavovio.chess.AppRobot;
import by.quavovio.chess.R;
import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.util.Settings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Jobs 12-15: email and social sign-in, registration and log-out, from the menu's own buttons,
 * against the game-server and sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * One FirebaseAuth instance serves the helpers and the checks; tearDown resets it through
     * AppRobot after each test.
     */
    private final FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Set by openAuth or by a test's own launch; helpers that read it need that launch first.
     */
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        AppRobot.startServer();
    }

    @After
    public void tearDown() {
        AppRobot.closeAll();
        AppRobot.resetFirebaseAuth();
        // Settings is a singleton, so without logOut the uuid and player name of one test would be
        // seen by the next.
        Settings.getInstance().logOut();
        GameServer.stop();
    }

    /** An email account of the Firebase stand-in with a display name, signed out again. */
    private FirebaseUser firebaseAccount(String email, String password, String name) {
        // getResult is read at once, so account creation must already be complete here; a pending
        // task would throw instead.
        FirebaseUser user = auth.createUserWithEmailAndPassword(email, password).getResult().getUser();
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build());
        // Signing out means each test begins with nobody signed in, while the returned user still
        // carries the uid that the server registration needs.
        auth.signOut();
        return user;
    }

    private AuthFragment openAuth() {
        // Launching here also sets the activity field that screen lookups and the result helpers
        // use.
        activity = AppRobot.launch();
        click(screen(activity, MainFragment.class), R.id.btnEmail);
        return screen(activity, AuthFragment.class);
    }

    /** Signs in with an email Firebase does not know, which opens registration. */
    private RegistrationFragment openRegistration(String email) {
        AuthFragment authScreen = openAuth();
        // The password is a valid one, so only the unknown email sends sign-in on to registration.
        type(authScreen, R.id.edEmail, email);
        type(authScreen, R.id.edPassword, "secret1");
        click(authScreen, R.id.btnCreate);
        return screen(activity, RegistrationFragment.class);
    }

    /**
     * setText replaces the field's content, so repeated calls overwrite rather than append.
     */
    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** Fills the sign-in fields and taps the sign-in button. */
    private static void submit(AuthFragment screen, String email, String password) {
        type(screen, R.id.edEmail, email);
        type(screen, R.id.edPassword, password);
        // btnCreate is the sign-in button on this screen; registration uses the same id for its
        // create button.
        click(screen, R.id.btnCreate);
    }

    private static boolean refused(Fragment f, int id) {
        // Robolectric's drawable shadow records the resource a drawable was created from, so a
        // field is refused only when that resource is background_edit_error.
        return shadowOf(f.getView().findViewById(id).getBackground()).getCreatedFromResId()
                == R.drawable.background_edit_error;
    }

    private static boolean loading(Fragment f) {
        return f.getView().findViewById(R.id.rlProgress).getVisibility() == View.VISIBLE;
    }

    private MainFragment backToMenu(Fragment from) {
        // The leaving fragment's view becomes null once it is destroyed, so waiting on that covers
        // the asynchronous sign-in; the menu must then be resumed and not hidden, not merely
        // present.
        waitFor(() -> from.getView() == null);
        MainFragment menu = screen(activity, MainFragment.class);
        assertTrue(onTop(menu));
        return menu;
    }

    private static boolean onTop(Fragment f) {
        return f.isResumed() && !f.isHidden();
    }

    @Test
    public void emailSignInRefusesBadFieldsAndWrongPassword() {
        firebaseAccount("kim@example.org", "secret1", "Kim");
        AuthFragment screen = openAuth();
        submit(screen, "kim@example", "secret1");
        assertTrue(refused(screen, R.id.edEmail));
        submit(screen, "kim@example.org", "abc");
        assertFalse(refused(screen, R.id.edEmail));
        assertTrue(refused(screen, R.id.edPassword));

        // A well-formed but wrong password passes the field checks and reaches Firebase; once
        // loading ends, the screen must still be on top, with no Firebase user and no server uuid.
        type(screen, R.id.edPassword, "wrong12");
        click(screen, R.id.btnCreate);
        waitFor(() -> !loading(screen));
        assertTrue(onTop(screen));
        assertNull(auth.getCurrentUser());
        assertNull(Settings.getInstance().getUuid());
    }

    @Test
    public void knownAccountSignsInAndReturnsToMenu() {
        FirebaseUser user = firebaseAccount("kim@example.org", "secret1", "Kim");
        // addUser registers the account on the server under the Firebase uid and returns the uuid
        // that sign-in must adopt.
        String uuid = GameServer.addUser("kim@example.org", "Kim", user.getUid());
        AuthFragment screen = openAuth();
        submit(screen, "kim@example.org", "secret1");
        MainFragment menu = backToMenu(screen);
        assertEquals(uuid, Settings.getInstance().getUuid());
        assertEquals("Kim", Settings.getInstance().getPlayerOneName());
        // The signed-in user must also be written to the local database under that uuid.
        assertEquals("Kim", DaoServiceFactory.getInstance().getService(UserDBService.class).getItem(uuid).getName());
        // A visible blockAvatar is the menu's signed-in state; the log-out test checks the
        // reverse.
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.blockAvatar).getVisibility());
    }

    /** A Firebase email account (no photo) that the server doesn't know yet is registered with it. */
    @Test
    public void firebaseAccountNewToTheServerIsRegisteredAtSignIn() {
        firebaseAccount("kim@example.org", "secret1", "Kim");
        AuthFragment screen = openAuth();
        submit(screen, "kim@example.org", "secret1");
        backToMenu(screen);
        // With no addUser call, the server account's name can only come from sign-in sending the
        // Firebase display name.
        assertEquals("Kim", GameServer.account(Settings.getInstance().getUuid()).get("name").getAsString());
    }

    /** When the messaging token can't be had (the stand-in can't keep it), email sign-in still works. */
    @Test
    public void signInWithoutAMessagingToken() {
        FirebaseUser user = firebaseAccount("kim@example.org", "secret1", "Kim");
        String uuid = GameServer.addUser("kim@example.org", "Kim", user.getUid());
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();
        // The private tokenFile field is swapped for a new cache directory; mkdirs returning true
        // proves the directory did not exist before, and a directory cannot serve as the token
        // file.
        File tokenFile = ReflectionHelpers.getField(messaging, "tokenFile");
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fcm-token");
        assertTrue(folder.mkdirs());
        ReflectionHelpers.setField(messaging, "tokenFile", folder);
        try {
            AuthFragment screen = openAuth();
            submit(screen, "kim@example.org", "secret1");
            backToMenu(screen);
            assertEquals(uuid, Settings.getInstance().getUuid());
        } finally {
            // Restored in finally, so later tests see the original file even when an assertion
            // fails.
            ReflectionHelpers.setField(messaging, "tokenFile", tokenFile);
        }
    }

    @Test
    public void forgotPasswordChecksEmailThenSendsReset() {
        firebaseAccount("kim@example.org", "secret1", "Kim");
        AuthFragment screen = openAuth();
        type(screen, R.id.edEmail, "kim");
        // The forgot-password link validates the email field, so kim is refused there.
        click(screen, R.id.txForgote);
        assertTrue(refused(screen, R.id.edEmail));
        type(screen, R.id.edEmail, "kim@example.org");
        click(screen, R.id.txForgote);
        waitFor(() -> !loading(screen));
        // The success toast is compared with the app's own string resource, not with fixed text.
        assertEquals(activity.getString(R.string.forgot_password_yes), ShadowToast.getTextOfLatestToast());
    }

    /** Without a device account of its type, each provider's stand-in declines and loading ends. */
    @Test
    public void socialButtonsWithoutDeviceAccountEndLoading() throws Exception {
        AuthFragment screen = openAuth();
        // No device accounts were added, so each of the four providers must decline.
        for (int id : new int[]{R.id.sendGoogle, R.id.sendFacebook, R.id.sendTwitter, R.id.sendVk}) {
            screen.getView().findViewById(id).performClick();
            // VK is not checked for loading right after its click; the other three must show the
            // overlay at once.
            if (id != R.id.sendVk) {
                assertTrue(loading(screen));
            }
            // Google and VK start an activity for a result, which the test answers so their flow
            // can finish.
            if (id == R.id.sendGoogle || id == R.id.sendVk) {
                AppRobot.answerStartedForResult(activity);
            }
            waitFor(() -> !loading(screen));
            assertTrue(onTop(screen));
        }
        // After all four attempts, Firebase must still have no current user.
        assertNull(auth.getCurrentUser());
    }

    /**
     * Each provider signs in the device's account of its type: the server account gets its name
     * (VK's sign-in hands the app only the email, which the app sends as the name too) and email,
     * the menu shows it signed in, and after log-out the same account signs in again.
     */
    @Test
    public void socialSignInWithDeviceAccountOfEachProvider() throws Exception {
        // Columns: account type, email, the name stored as account user data, and the name the
        // server and Settings must end with. Twitter's account has no name, and its expected name
        // tim is the part of its email before the @. VK's expected name is the whole email.
        String[][] providers = {
                {"com.google", "gil@example.org", "Gil", "Gil"},
                {"com.facebook.auth.login", "fay@example.org", "Fay", "Fay"},
                {"com.twitter.android.auth.login", "tim@example.org", null, "tim"},
                {"com.vkontakte.account", "val@example.org", "Val", "val@example.org"}};
        int[] buttons = {R.id.sendGoogle, R.id.sendFacebook, R.id.sendTwitter, R.id.sendVk};
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        for (String[] p : providers) {
            // Each account is added to the AccountManager shadow with its name as "name" user
            // data, all before the activity launches.
            Account account = new Account(p[1], p[0]);
            shadowOf(accounts).addAccount(account);
            accounts.setUserData(account, "name", p[2]);
        }
        activity = AppRobot.launch();
        for (int i = 0; i < buttons.length; i++) {
            String uuid = null;
            // Each provider gets two rounds; the second must land on the same uuid, so signing in
            // again reuses the server account.
            for (int round = 0; round < 2; round++) {
                click(screen(activity, MainFragment.class), R.id.btnEmail);
                AuthFragment screen = screen(activity, AuthFragment.class);
                click(screen, buttons[i]);
                if (buttons[i] == R.id.sendGoogle || buttons[i] == R.id.sendVk) {
                    AppRobot.answerStartedForResult(activity);
                }
                MainFragment menu = backToMenu(screen);
                JsonObject server = GameServer.account(Settings.getInstance().getUuid());
                assertEquals(providers[i][1], server.get("email").getAsString());
                assertEquals(providers[i][3], server.get("name").getAsString());
                assertEquals(providers[i][3], Settings.getInstance().getPlayerOneName());
                assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.blockAvatar).getVisibility());
                // uuid is null in the first round, so the equality is checked only in the second.
                if (uuid != null) {
                    assertEquals(uuid, Settings.getInstance().getUuid());
                }
                uuid = Settings.getInstance().getUuid();
                // Logging out leaves the menu in place for the next round or provider.
                click(menu, R.id.btnLogOut);
            }
        }
    }

    /** Unknown email at sign-in: registration opens with it, checks the fields, then creates the account. */
    @Test
    public void unknownEmailRegistersWithCameraAvatar() throws Exception {
        RegistrationFragment screen = openRegistration("ann@example.org");
        assertEquals("ann@example.org", ((EditText) screen.getView().findViewById(R.id.edEmail)).getText().toString());

        // Tapping the avatar opens the photo-source dialog; camera is row 1, and its permission
        // must be granted before the capture intent is started.
        click(screen, R.id.avatarImageView);
        pick(1);
        AppRobot.grantRequestedPermissions(activity);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test acts as the camera: it writes a PNG at the EXTRA_OUTPUT path, then returns
        // RESULT_OK with no data, since the photo is already at that path.
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // Idling one second of looper time runs delayed work the result triggers, before waiting
        // for the avatar to be stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> Settings.getInstance().getAvatar() != null);
        String avatar = Settings.getInstance().getAvatar();
        // The avatar is a file URI whose path must exist; on failure the message shows the URI.
        assertTrue(avatar, new File(Uri.parse(avatar).getPath()).isFile());

        // A single space counts as an empty name and is refused.
        type(screen, R.id.edName, " ");
        click(screen, R.id.btnCreate);
        assertTrue(refused(screen, R.id.edName));
        type(screen, R.id.edName, "Ann");
        // ann@ is refused as an email even though the name is now valid.
        type(screen, R.id.edEmail, "ann@");
        click(screen, R.id.btnCreate);
        assertTrue(refused(screen, R.id.edEmail));
        type(screen, R.id.edEmail, "ann@example.org");
        click(screen, R.id.btnCreate);

        MainFragment menu = backToMenu(screen);
        String uuid = Settings.getInstance().getUuid();
        JsonObject account = GameServer.account(uuid);
        assertEquals("Ann", account.get("name").getAsString());
        // The server must keep the same URI string as the local avatar, and Firebase must get the
        // display name.
        assertEquals(avatar, account.get("avatar_url").getAsString());
        assertEquals("Ann", auth.getCurrentUser().getDisplayName());
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.blockAvatar).getVisibility());
    }

    @Test
    public void registrationAvatarFromGallery() throws Exception {
        RegistrationFragment screen = openRegistration("ann@example.org");
        click(screen, R.id.avatarImageView);
        pick(0);
        AppRobot.grantRequestedPermissions(activity);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        writeImage(picked);
        // The gallery result carries the picked file's URI as its data.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> Settings.getInstance().getAvatar() != null);
        File stored = new File(Uri.parse(Settings.getInstance().getAvatar()).getPath());
        // The saved avatar path must name an existing file called picked.png.
        assertTrue(stored.isFile() && stored.getName().equals("picked.png"));
    }

    /** An email that Firebase and the server already hold: the server's refusal is shown and the screen stays. */
    @Test
    public void registrationRefusesTakenEmail() {
        FirebaseUser kim = firebaseAccount("kim@example.org", "secret1", "Kim");
        GameServer.addUser("kim@example.org", "Kim", kim.getUid());
        RegistrationFragment screen = openRegistration("new@example.org");
        type(screen, R.id.edName, "Kim");
        type(screen, R.id.edEmail, "kim@example.org");
        click(screen, R.id.btnCreate);
        // Both a toast and the end of loading are awaited, since either may come first.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !loading(screen));
        assertEquals("this email is already registered", ShadowToast.getTextOfLatestToast());
        assertTrue(onTop(screen));
        assertNull(Settings.getInstance().getUuid());
    }

    @Test
    public void logOutClearsIdentityAndShowsSocialBlock() {
        firebaseAccount("lee@example.org", "secret1", "Lee");
        // Identity is set directly through Firebase and Settings and saved before launch, so the
        // menu starts signed in without the auth screen.
        auth.signInWithEmailAndPassword("lee@example.org", "secret1");
        Settings settings = Settings.getInstance();
        settings.setUuid(GameServer.addUser("lee@example.org", "Lee", auth.getCurrentUser().getUid()));
        settings.setPlayerOneName("Lee");
        settings.save();
        activity = AppRobot.launch();
        MainFragment menu = screen(activity, MainFragment.class);
        waitFor(() -> menu.getView().findViewById(R.id.blockAvatar).getVisibility() == View.VISIBLE);

        click(menu, R.id.btnLogOut);
        assertNull(auth.getCurrentUser());
        assertNull(settings.getUuid());
        // restore reloads the saved settings, proving that log-out also cleared the stored uuid
        // and name, not only the values in memory.
        settings.restore();
        assertNull(settings.getUuid());
        assertNull(settings.getPlayerOneName());
        assertEquals(View.GONE, menu.getView().findViewById(R.id.blockAvatar).getVisibility());
        assertEquals(View.VISIBLE, menu.getView().findViewById(R.id.blockSocial).getVisibility());
    }

    /** Picks a row of the photo-source dialog: 0 gallery, 1 camera. */
    private static void pick(int row) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
        // Idling runs what the item click posted, before the caller answers the permission
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A 60x40 PNG, as a camera or the gallery would leave it. */
    private static void writeImage(File file) throws Exception {
        // The parent folder may not exist yet for the camera's output path; ImageIO.write returns
        // false when no PNG writer is found, and the assert then fails at once.
        file.getParentFile().mkdirs();
        assertTrue(ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file));
    }
}
