/*
 * Drives the app through Robolectric on a fixed 360x640 mdpi screen, with native graphics so views
 * really paint into bitmaps. Each test starts the GameServer, launches MainActivity and opens
 * settings from the menu. It then acts on rows and dialogs and checks three things: the Settings
 * singleton, the saved default SharedPreferences, and pixels drawn by the colour swatches or by a
 * new game board. tearDown closes the activities and stops the server, so no state carries into
 * the next test.
 */
package by.quavovio.chess.fragments;

import static by.quavovio.chess.AppRobot.click;
import static by.quavovio.chess.AppRobot.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import by.quavovio.chess.AppRobot;
import by.quavovio.chess.R;
import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.model.ListItem;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.util.Settings;
import by.quavovio.chess.view.ChessBoardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen reached from the menu: language, colours, toggles and piece theme. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingsFragmentTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, so the next test starts with a fresh activity
        // and server.
        AppRobot.closeAll();
        GameServer.stop();
    }

    /**
     * Reads the text currently shown by the TextView with that id under root, so checks see what
     * is on screen after a language change rather than what the resources hold.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a colour row, then the given colour in the dialog it opens. */
    private static void pickColour(MainActivity activity, SettingsFragment settings, int row, int colour) {
        click(settings, row);
        // The picker is looked up by a fragment tag equal to the color_hints string; if the tap
        // opened no dialog this is null and the next line throws.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.color_hints));
        // Each colour button carries its colour int as view tag, and findViewWithTag matches by
        // equals, so the boxed int finds the button for that colour.
        picker.getDialog().getWindow().getDecorView().findViewWithTag(colour).performClick();
        // Draining the main looper runs the work the tap posted, so the saved value and the swatch
        // are updated before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour drawn at the centre of a row's round swatch. */
    private static int swatch(View row) {
        View logo = row.findViewById(R.id.imgLogo);
        // createBitmap throws when width or height is zero, so the row must already be laid out;
        // native graphics mode makes draw put real pixels into the bitmap.
        Bitmap drawn = Bitmap.createBitmap(logo.getWidth(), logo.getHeight(), Bitmap.Config.ARGB_8888);
        logo.draw(new Canvas(drawn));
        // The centre is read because a round swatch leaves its corners outside the circle.
        return drawn.getPixel(logo.getWidth() / 2, logo.getHeight() / 2);
    }

    @Test
    public void languageFromTheFlagListRenamesEveryOpenScreen() throws Exception {
        AppRobot.startServer();
        MainActivity activity = AppRobot.launch();
        MainFragment menu = screen(activity, MainFragment.class);
        assertEquals("One player", text(menu.getView(), R.id.btnOnePlayer));
        click(activity, R.id.btnSettings);
        SettingsFragment settings = screen(activity, SettingsFragment.class);
        click(settings, R.id.svLanguage);
        // The flag list is the latest dialog shown; it must offer 41 languages, with Russian at
        // position 2 and its own flag drawable.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(41, list.getCount());
        ListItem russian = (ListItem) list.getItemAtPosition(2);
        assertEquals("Russian", russian.getTextStr());
        assertEquals(R.drawable.russian_federation, russian.getImage());
        // Clicks position 2 with id 2, then idles the looper so the change reaches both settings
        // and the menu that waits underneath it in the back stack.
        list.performItemClick(list.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        // Every open screen must show the new language: the hidden menu's button, the settings
        // toolbar and the language row's summary; after going back, the menu's other buttons are
        // renamed too.
        assertEquals("ru", Settings.getInstance().getLanguage());
        assertEquals("Один игрок", text(menu.getView(), R.id.btnOnePlayer));
        assertEquals("Настройки", settings.toolbar.getTitle().toString());
        assertEquals("Русский", text(settings.svLanguage, R.id.txtSummary));
        activity.onBackPressed();
        assertEquals("Статистика", text(screen(activity, MainFragment.class).getView(), R.id.btnStatistic));
    }

    @Test
    public void coloursThemeAndTogglesAreSavedAndDrawnByTheBoard() throws Exception {
        AppRobot.startServer();
        MainActivity activity = AppRobot.launch();
        click(activity, R.id.btnSettings);
        SettingsFragment settings = screen(activity, SettingsFragment.class);
        // Colours are chosen from the rainbow array; the board pick at index 3 is later found in
        // preferences as the index 3, not as the colour int.
        int[] rainbow = activity.getResources().getIntArray(R.array.rainbow);
        pickColour(activity, settings, R.id.svBoard, rainbow[3]);
        pickColour(activity, settings, R.id.svHintPlayer, rainbow[6]);
        assertEquals(rainbow[3], swatch(settings.svBoard));
        assertEquals(rainbow[6], swatch(settings.svHintPlayer));
        // The enemy hint row is never touched, so its swatch must simply show what Settings holds.
        assertEquals(Settings.getInstance().getEnemyColor(), swatch(settings.svHintEnemy));
        click(settings, R.id.btnTheme2);
        // The hints state is read before the tap, so the stored flag can be checked whichever
        // value the test starts with.
        boolean hints = Settings.getInstance().isHintsOn();
        click(settings, R.id.btnTips);
        click(settings, R.id.btnSound);

        // For figures, sound and board, the default passed to the getter differs from the expected
        // value, so a key that was never written fails the check.
        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(2, saved.getInt("figures", 0));
        assertEquals(!hints, saved.getBoolean("hintsOff", true));
        assertFalse(saved.getBoolean("sound", true));
        assertEquals(3, saved.getInt("board", 0));

        // Back on the menu, a two-player game is started so that a new ChessBoardView draws with
        // the saved colour and theme.
        activity.onBackPressed();
        click(screen(activity, MainFragment.class), R.id.btnTwoPlayer);
        click(screen(activity, SingleTwoGameFragment.class), R.id.btnStartGame);
        ChessBoardView board = screen(activity, GameFragment.class).mChessBoard;
        Bitmap drawn = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(drawn));
        // Squares are width/8 pixels wide; for a 360-px board sq is 45, and the next check reads
        // pixel (22, 157), the centre of the first column's fourth row from the top, an empty
        // square showing the board colour.
        int sq = board.getWidth() / 8;
        assertEquals(rainbow[3], drawn.getPixel(sq / 2, 3 * sq + sq / 2));
        // Rows 1 and 6 from the top hold the pawns of a new game; their centre pixels are compared
        // with fixed colour values, unlike the empty square checked above.
        assertEquals(0xFF0D47A1, drawn.getPixel(sq / 2, sq + sq / 2));
        assertEquals(0xFFE3F2FD, drawn.getPixel(sq / 2, 6 * sq + sq / 2));
    }
}
