/*
 * Checks the main menu's own jobs under Robolectric against the game server, which is started
 * before each test and stopped after. open() stores a uuid in the Settings singleton before
 * launching, so the menu starts either signed out (null) or as an account created on the server,
 * and tearDown clears the uuid because the singleton outlives a test. Ad removal is driven by
 * handing purchase details straight to the activity's purchase callback, and the tests then watch
 * the menu, the settings and what the server stored. Rating is done by touching the dialog's star
 * view at the centre of a given star.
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

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import by.quavovio.chess.AppRobot;
import by.quavovio.chess.R;
import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.util.Settings;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.github.ornolfr.ratingview.RatingView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main menu's own jobs: its blocks and routes, ad removal, rating, share, feedback and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Set by open() for the test that is running.
     */
    private MainActivity activity;
    private MainFragment menu;

    @Before
    public void setUp() throws Exception {
        AppRobot.startServer();
    }

    @After
    public void tearDown() {
        AppRobot.closeAll();
        GameServer.stop();
        // The singleton keeps its uuid across tests, so it is cleared for the next one.
        Settings.getInstance().setUuid(null);
    }

    private void open(String uuid) {
        // The uuid is saved before launch, because the menu reads the signed-in state when it
        // starts.
        Settings.getInstance().restore();
        Settings.getInstance().setUuid(uuid);
        Settings.getInstance().save();
        activity = AppRobot.launch();
        menu = screen(activity, MainFragment.class);
    }

    /**
     * Visibility of a view inside the menu fragment.
     */
    private int shown(int id) {
        return menu.getView().findViewById(id).getVisibility();
    }

    @Test
    public void signedOutMenuAnimatesInAndEachButtonReachesItsScreen() {
        open(null);
        assertEquals("Sign in / Forgot password", ((TextView) activity.findViewById(R.id.btnEmail)).getText().toString());
        // The menu animates its buttons in, so the one-player button has animations recorded.
        assertFalse(shadowOf((View) activity.findViewById(R.id.btnOnePlayer)).getAnimations().isEmpty());
        // Signed out, the social sign-in block shows and the avatar block is hidden.
        assertEquals(View.VISIBLE, shown(R.id.blockSocial));
        assertEquals(View.GONE, shown(R.id.blockAvatar));
        assertEquals(View.VISIBLE, shown(R.id.noAds));
        // Each route pairs a button with the screen it must open; going back to the menu after
        // each one lets the next button be pressed.
        Object[][] routes = {{R.id.btnOnePlayer, SingleGameFragment.class}, {R.id.btnTwoPlayer, SingleTwoGameFragment.class},
                {R.id.btnStatistic, RatingsFragment.class}, {R.id.btnSettings, SettingsFragment.class},
                {R.id.btnAbout, AboutFragment.class}, {R.id.btnEmail, AuthFragment.class}};
        for (Object[] route : routes) {
            click(menu, (Integer) route[0]);
            screen(activity, (Class<? extends Fragment>) route[1]);
            activity.onBackPressed();
            screen(activity, MainFragment.class);
        }
    }

    /**
     * Purchase details for the no_ads product with the given signature; an empty signature is used
     * for the refused case.
     */
    private static TransactionDetails purchase(String signature) {
        return new TransactionDetails(new PurchaseInfo("{\"productId\":\"no_ads\"}", signature));
    }

    @Test
    public void reportedPurchaseRemovesTheAdsThroughTheServer() {
        // The account exists on the server, so the menu opens signed in with the avatar block
        // shown.
        String uuid = GameServer.addUser("ann@example.org", "Ann", "token");
        open(uuid);
        assertEquals(View.VISIBLE, shown(R.id.blockAvatar));
        click(menu, R.id.noAds);
        // The billing stand-in answers unpaid: nothing changes.
        assertEquals(View.VISIBLE, shown(R.id.noAds));
        // Reports the purchase straight to the activity's callback, as the billing library would.
        activity.onProductPurchased("no_ads", purchase("signed"));
        // The button hides only after the server round trip, so the test waits.
        waitFor(() -> shown(R.id.noAds) == View.GONE);
        assertFalse(Settings.getInstance().isShowAds());
        // The server's account now records ads as 1.
        assertEquals(1, GameServer.account(uuid).get("ads").getAsInt());
    }

    @Test
    public void refusedPurchaseShowsThePaymentDialogThatSendsAComplaint() {
        open(GameServer.addUser("bob@example.org", "Bob", "token"));
        // With an empty signature the purchase is refused and a payment dialog appears
        // asynchronously.
        activity.onProductPurchased("no_ads", purchase(""));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button sends a complaint to the server.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> GameServer.stored("errorPayment").size() == 1);
        // The stored complaint carries the purchase details, including the signature field.
        assertTrue(GameServer.stored("errorPayment").get(0).get("payment").contains("signature="));
        waitFor(() -> "Your report has been sent".equals(ShadowToast.getTextOfLatestToast()));
        // A refused purchase keeps the ads and the button.
        assertEquals(View.VISIBLE, shown(R.id.noAds));
        assertTrue(Settings.getInstance().isShowAds());
    }

    /**
     * Opens the rating dialog and taps the centre of the given star out of five equal parts: for a
     * 500 px wide view, 3 stars gives x = 500 × 2.5 / 5 = 250.
     */
    private AlertDialog rate(int stars) {
        click(menu, R.id.sendRateUp);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RatingView view = dialog.findViewById(R.id.rvRaiting);
        float x = view.getWidth() * (stars - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up at the same spot and time make one tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, view.getHeight() / 2f, 0));
        }
        return dialog;
    }

    @Test
    public void ratingAboveThreeOpensTheStoreAndThreeOrLessIsSent() {
        open(null);
        AlertDialog dialog = rate(5);
        // Five stars keep the comment field hidden.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.edtContent).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued click handling before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=by.quavovio.chess", store.getDataString());
        // The rating is marked as given.
        assertTrue(Settings.getInstance().getRaiting());

        dialog = rate(3);
        EditText comment = dialog.findViewById(R.id.edtContent);
        // Three stars show the comment field, and the rating is sent to the server instead of
        // opening the store.
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.setText("Too slow");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> GameServer.stored("sendRaiting").size() == 1);
        Map<String, String> sent = GameServer.stored("sendRaiting").get(0);
        assertEquals("3", sent.get("raiting"));
        assertEquals("Too slow", sent.get("content"));
        waitFor(() -> "Thank you!".equals(ShadowToast.getTextOfLatestToast()));
        // No store page opens for a low rating.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Without the server the rating is not sent again and again: the network error shows.
        GameServer.stop();
        // Two stars with the server stopped.
        rate(2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareAndFeedbackOpenChoosersAndExitFinishes() {
        open(null);
        click(menu, R.id.sendShare);
        // Sharing opens a chooser around a plain-text send intent whose text ends with the app's
        // package name.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("by.quavovio.chess"));
        click(menu, R.id.sendFeedback);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        // Feedback opens a chooser around a mailto intent.
        assertEquals("mailto", ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getScheme());
        click(menu, R.id.btnExit);
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
