/*
 * Drives the about screen through the real main activity under Robolectric, reaching it from the
 * menu's About button with the shared robot helpers. The banner test fills the local banner cache,
 * then starts and at once stops the game server so the first visit can show only cached rows, and
 * restarts the server so a second visit shows the server's list and writes it to the cache.
 * Another test destroys the activity while the about screen is open and passes if the remaining
 * main-thread work raises nothing. The last test checks the header text, the licence rows in the
 * footer, and the terms links with the targeting choice.
 */
package by.quavovio.chess.fragments;

import static by.quavovio.chess.AppRobot.click;
import static by.quavovio.chess.AppRobot.screen;
import static by.quavovio.chess.AppRobot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import by.quavovio.chess.AppRobot;
import by.quavovio.chess.R;
import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.db.BannerDBService;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.net.response.BannerTable;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.util.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The about screen from the menu: banners (cache, then server), about text, licences, terms and consent. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * Runs after every test, passed or failed, so the next test starts with no open screens and no
     * running server.
     */
    @After
    public void tearDown() {
        AppRobot.closeAll();
        GameServer.stop();
    }

    /**
     * Collects the banner names in adapter order and skips positions holding anything that is not
     * a BannerTable, such as the header and footer, so the result can be compared directly with
     * the names read back from the cache.
     */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof BannerTable) {
                names.add(((BannerTable) adapter.getItem(i)).getName());
            }
        }
        return names;
    }

    /**
     * Needs the menu to be the current screen; screen() hands back the about fragment once it is
     * showing.
     */
    private static AboutFragment openAbout(MainActivity activity) {
        click(screen(activity, MainFragment.class), R.id.btnAbout);
        return screen(activity, AboutFragment.class);
    }

    @Test
    public void cachedBannersShowOfflineThenTheServersListIsShownAndCached() throws Exception {
        BannerDBService cache = DaoServiceFactory.getInstance().getService(BannerDBService.class);
        BannerTable cached = new BannerTable();
        cached.setId(7);
        cached.setName("Cached study");
        cached.setPage("https://example.org/cached");
        // The cache now holds exactly this one banner, so an offline visit should list only
        // "Cached study".
        cache.rewrite(Collections.singletonList(cached));
        AppRobot.startServer();
        // With the server stopped right after starting, the banner request fails and only the
        // cached row can be shown.
        GameServer.stop();
        MainActivity activity = AppRobot.launch();
        AboutFragment about = openAbout(activity);
        assertEquals(Collections.singletonList("Cached study"), rows(about.listBanner));

        // Back returns to the menu, so the About button can be pressed again for a second visit.
        activity.onBackPressed();
        AppRobot.startServer();
        AboutFragment again = openAbout(activity);
        // The server's list arrives asynchronously, so the check waits until one of its names
        // appears.
        waitFor(() -> rows(again.listBanner).contains("Opening drills"));
        // Same names in the same order on screen and in the cache: the fetched list was stored as
        // it was shown.
        assertEquals(rows(again.listBanner), names(cache.readList()));
        // After the fetch the cache holds exactly two rows.
        assertEquals(2, cache.readList().size());
    }

    @Test
    public void leavingBeforeTheConsentAnswerClosesQuietly() throws Exception {
        AppRobot.startServer();
        // Kept as a controller so the test can drive pause, stop and destroy itself; setup() runs
        // create, start and resume.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        screen(app.get(), MainFragment.class).getView().findViewById(R.id.btnAbout).performClick();
        // Commits the fragment transaction at once, so the about screen is attached before the
        // check below.
        app.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(app.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        // The activity is torn down while the about screen is still open and waiting.
        app.pause().stop().destroy();
        // Runs what is left queued on the main looper; a crash there would fail the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(List<BannerTable> banners) {
        List<String> names = new ArrayList<>();
        for (BannerTable b : banners) {
            names.add(b.getName());
        }
        return names;
    }

    @Test
    public void aboutTextLicencesTermsAndConsentChoice() throws Exception {
        AppRobot.startServer();
        MainActivity activity = AppRobot.launch();
        AboutFragment about = openAbout(activity);
        ListView list = about.listBanner;
        ListAdapter adapter = list.getAdapter();
        // Position 0 is the header that holds the about text.
        View header = adapter.getView(0, null, list);
        assertEquals(activity.getString(R.string.about_text), ((TextView) header.findViewById(R.id.txtContent)).getText().toString());
        // The last position is the footer with one row per library.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        ViewGroup libs = footer.findViewById(R.id.llLibs);
        // Thirteen library rows, each a name and a licence link.
        assertEquals(13, libs.getChildCount());
        assertEquals("Butter Knife\nCopyright 2013 Jake Wharton",
                ((TextView) libs.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        // Robolectric records the started intent instead of opening it, so its data address can be
        // checked.
        libs.getChildAt(0).findViewById(R.id.txtLicense).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("apache.org/licenses"));

        // The terms text loads asynchronously; its final wording marks it as complete.
        waitFor(() -> about.txtTerms.getText().toString().endsWith("Setting Targeting"));
        // Spans come back in text order: the first opens the terms page and the third opens the
        // consent choice.
        ClickableSpan[] links = ((Spanned) about.txtTerms.getText()).getSpans(0, about.txtTerms.length(), ClickableSpan.class);
        links[0].onClick(about.txtTerms);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("terms_and_conditions.html"));
        links[2].onClick(about.txtTerms);
        // The choice dialog is shown asynchronously, so the test waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, options.getCount());
        // Choosing the second of the two options turns targeting off.
        options.performItemClick(options.getChildAt(1), 1, 1);
        // Runs the click handling queued on the main looper before the setting is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Settings.getInstance().isTargeting());
    }
}
