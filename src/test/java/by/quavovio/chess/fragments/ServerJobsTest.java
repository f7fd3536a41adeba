/*
 * Exercises the app's server calls under Robolectric from its own screens: the splash's check of a
 * stored uuid, paged statistics, sending a signed-in game's result and uploading an avatar.
 * launchSignedIn starts the server, registers some other accounts and one signed-in account,
 * writes that account's uuid and a matching local user row, and launches the app up to the menu.
 * MediaRows is a content provider backed by an in-memory SQLite table, so the gallery pick can
 * resolve a document address to a file. After each test the robot closes screens, the server stops
 * and Settings logs out, because that singleton outlives a test.
 */
package by.quavovio.chess.fragments;

import static by.quavovio.chess.AppRobot.click;
import static by.quavovio.chess.AppRobot.screen;
import static by.quavovio.chess.AppRobot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import by.quavovio.Game;
import by.quavovio.chess.AppRobot;
import by.quavovio.chess.R;
import by.quavovio.chess.adapter.HumanHolder;
import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.net.response.UserPos;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.util.Settings;

import com.google.gson.Gson;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that call the game server, from the app's own screens, against the stand-in: the
 * splash's uuid check, statistics, a signed-in game result and the avatar update.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

    /**
     * The shared Settings singleton; each test leaves it logged out.
     */
    private final Settings settings = Settings.getInstance();

    @After
    public void tearDown() {
        AppRobot.closeAll();
        GameServer.stop();
        settings.logOut();
    }

    /** Leaves the identity a sign-in leaves: the uuid in the settings and the local row kept for it. */
    private void signIn(String uuid) {
        // Logging out first clears whatever identity a previous sign-in left.
        settings.logOut();
        settings.setUuid(uuid);
        settings.save();
        DaoServiceFactory.getInstance().getService(UserDBService.class)
                .save(new User(null, uuid, "a@b.c", "Ann", null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null));
    }

    /** Starts the stand-in with other players' accounts and one signed in, and opens the app's menu. */
    private MainActivity launchSignedIn(int others) throws Exception {
        AppRobot.startServer();
        // Others are added before the signed-in account, with names U1 to Un.
        for (int i = 1; i <= others; i++) {
            GameServer.addUser("u" + i + "@b.c", "U" + i, "t" + i);
        }
        signIn(GameServer.addUser("a@b.c", "Ann", "t0"));
        MainActivity activity = AppRobot.launch();
        // Returns only once the splash has finished and the menu is showing.
        screen(activity, MainFragment.class);
        return activity;
    }

    @Test
    public void splashKeepsAKnownUuidLogsOutARefusedOneAndOpensTheMenuWhenTheServerIsDown() throws Exception {
        launchSignedIn(0);
        String uuid = settings.getUuid();
        assertNotNull(uuid);
        // A uuid the server doesn't know is logged out at the splash.
        signIn("unknown");
        screen(AppRobot.launch(), MainFragment.class);
        assertNull(settings.getUuid());
        GameServer.stop();
        // With the server down, the known uuid is kept and the menu still opens.
        signIn(uuid);
        screen(AppRobot.launch(), MainFragment.class);
        assertEquals(uuid, settings.getUuid());
    }

    @Test
    public void statisticsPagesOnScrollRefreshesAndShowsOwnStatsInTheDrawer() throws Exception {
        // 24 other players plus the signed-in one give 25 accounts.
        MainActivity activity = launchSignedIn(24);
        click(activity, R.id.btnStatistic);
        RatingsFragment ratings = screen(activity, RatingsFragment.class);
        waitFor(() -> ratings.mListView.getAdapter() != null);
        // The first page holds 20 rows.
        assertEquals(20, ratings.mListView.getAdapter().getItemCount());
        // The drawer shows the signed-in player's own name.
        assertEquals("Ann", ratings.txName.getText().toString());
        // Scrolling to the last loaded row, index 19, fetches the next page: 20 + 5 = 25.
        ratings.mListView.scrollToPosition(19);
        waitFor(() -> ratings.mListView.getAdapter().getItemCount() == 25);
        ratings.mListView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Pull-to-refresh reloads from the first page, back to 20 rows.
        AppRobot.pullToRefresh(ratings.mSwipeLayout);
        waitFor(() -> ratings.mListView.getAdapter().getItemCount() == 20);
    }

    /** A ranking row reused for a user without an avatar: the earlier user's avatar, still loading, does not land on it. */
    @Test
    public void reusedRankingRowWithoutAvatarKeepsThePlaceholder() throws Exception {
        MainActivity activity = launchSignedIn(1);
        click(activity, R.id.btnStatistic);
        RatingsFragment ratings = screen(activity, RatingsFragment.class);
        // Waits until row 0 is bound, so a real holder can be reused.
        waitFor(() -> ratings.mListView.findViewHolderForAdapterPosition(0) != null);
        HumanHolder holder = (HumanHolder) ratings.mListView.findViewHolderForAdapterPosition(0);
        File face = new File(activity.getCacheDir(), "face.png");
        // A real 40 × 40 PNG, so loading the avatar has a file it can decode.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", face);
        String row = "{\"position\":1,\"name\":\"U\",\"total\":0,\"game_only_white\":0,\"game_only_black\":0,"
                + "\"game_win_white\":0,\"game_win_black\":0,\"game_lose_win_white\":0,\"game_lose_win_black\":0";
        // Binds the holder to a user with an avatar and then, straight away, to one whose row has
        // no avatar_url.
        holder.updateView(new Gson().fromJson(row + ",\"avatar_url\":\"" + Uri.fromFile(face) + "\"}", UserPos.class), 0);
        holder.updateView(new Gson().fromJson(row + "}", UserPos.class), 0);
        // Ten rounds of 100 ms sleep plus a main-looper idle give background loading time to
        // finish and post its result.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView icon = holder.itemView.findViewById(R.id.avatarImageView);
        assertEquals(R.drawable.empty_user, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void signedInGameResultIsSentAndARefusalShowsTheServersMessage() throws Exception {
        MainActivity activity = launchSignedIn(0);
        String uuid = settings.getUuid();
        GameFragment game = GameFragmentTest.onePlayer(activity, null);
        // Reports a white mate directly; since the player is signed in, the result goes to the
        // server.
        game.getState(Game.GameState.WHITE_MATE);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.txtWin);
        assertEquals(activity.getString(R.string.you_win), result.getText().toString());
        // The result reaches both the server's account and the local user row kept for the uuid.
        assertEquals(1, GameServer.account(uuid).get("game_win_white").getAsInt());
        assertEquals(1, (int) DaoServiceFactory.getInstance().getService(UserDBService.class)
                .getItem(uuid).getGame_win_white());

        // Switching to an unknown uuid makes the server refuse the next result, and its message is
        // shown as a toast.
        signIn("unknown");
        game.getState(Game.GameState.BLACK_MATE);
        waitFor(() -> "user not found".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** On the one-player screen, picks the avatar from the gallery, which hands back the given address. */
    private static void pickAvatarFromTheGallery(MainActivity activity, Uri picked) {
        click(activity, R.id.btnOnePlayer);
        screen(activity, SingleGameFragment.class);
        // Opens the avatar choice; item 0 of the dialog's list starts the gallery pick.
        click(activity, R.id.avatarImageView);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Grants the requested permissions so the pick intent is started.
        AppRobot.grantRequestedPermissions(activity);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Hands the picked address back as a successful result for the recorded intent.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The media store as a gallery leaves it: a row a file, each query run with the app's own selection. */
    public static class MediaRows extends ContentProvider {
        /**
         * An in-memory database, so each provider instance starts empty.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE files (document_id TEXT, _data TEXT, mime_type TEXT, _display_name TEXT)");
            return true;
        }

        void add(String documentId, File file) {
            db.execSQL("INSERT INTO files VALUES (?, ?, 'image/png', ?)",
                    new Object[]{documentId, file.getPath(), file.getName()});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Queries whose first path segment is "external" run with the caller's own projection,
            // selection and order.
            if (uri.getPathSegments().get(0).equals("external")) {
                return db.query("files", projection, selection, args, null, null, order);
            }
            // Any other address is looked up by its last path segment as the document id.
            return db.query("files", projection, "document_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void galleryDocumentIsFoundByItsTypeAndName() throws Exception {
        MainActivity activity = launchSignedIn(0);
        MediaRows media = Robolectric.buildContentProvider(MediaRows.class).create("media").get();
        File ann = new File(activity.getCacheDir(), "ann.png");
        File other = new File(activity.getCacheDir(), "other.png");
        // Two files with different bytes, so choosing the wrong row would give another name.
        Files.write(ann.toPath(), new byte[]{1, 2, 3});
        Files.write(other.toPath(), new byte[]{4, 5, 6});
        media.add("primary:DCIM/ann.png", ann);
        media.add("primary:DCIM/other.png", other);
        // The document id is encoded into one path segment, so the provider's by-id branch finds
        // the ann.png row.
        pickAvatarFromTheGallery(activity, Uri.parse("content://media/picked/" + Uri.encode("primary:DCIM/ann.png")));
        waitFor(() -> settings.getAvatarUrl() != null);
        // The stored avatar address must name the picked file, not the other one.
        assertTrue(settings.getAvatarUrl(), settings.getAvatarUrl().endsWith("/ann.png"));
    }

    @Test
    public void signedInGameResultWhileTheServerIsDownEndsLoadingWithTheNetworkError() throws Exception {
        MainActivity activity = launchSignedIn(0);
        GameFragment game = GameFragmentTest.onePlayer(activity, null);
        // The server is stopped after the game opens, so only sending the result fails.
        GameServer.stop();
        game.getState(Game.GameState.WHITE_MATE);
        waitFor(() -> activity.getString(R.string.error_net).equals(ShadowToast.getTextOfLatestToast()));
        // After the network error the loading overlay is hidden.
        assertEquals(View.GONE, game.getView().findViewById(R.id.rlProgress).getVisibility());
    }

    @Test
    public void avatarPickedFromTheGalleryIsSentToTheServer() throws Exception {
        MainActivity activity = launchSignedIn(0);
        String uuid = settings.getUuid();
        File photo = File.createTempFile("avatar", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        pickAvatarFromTheGallery(activity, Uri.fromFile(photo));
        waitFor(() -> settings.getAvatarUrl() != null);
        // The address kept in Settings is the one the server stored for the account.
        assertEquals(settings.getAvatarUrl(), GameServer.account(uuid).get("avatar_url").getAsString());
    }
}
