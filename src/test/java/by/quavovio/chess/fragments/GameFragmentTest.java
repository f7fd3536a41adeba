/*
 * Plays games through the real menu, setup screens and game screen under Robolectric: it taps
 * board squares by name with the robot helpers and reads the move list text, the clock and avatar
 * images, the result dialogs and the stored user statistics. Each test first starts the server and
 * logs out and restores the Settings singleton, because that singleton outlives a test, and the
 * robot closes everything afterwards. onePlayer is the shared way into a one-player game and is
 * reused by ServerJobsTest. The move list shows each move as ':' plus a side letter, as in "1.
 * :WPAWNf2-f3 :BPAWNe7-e5", so counting ':' counts moves.
 */
package by.quavovio.chess.fragments;

import static by.quavovio.chess.AppRobot.click;
import static by.quavovio.chess.AppRobot.screen;
import static by.quavovio.chess.AppRobot.tap;
import static by.quavovio.chess.AppRobot.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import by.quavovio.Game;
import by.quavovio.chess.AppRobot;
import by.quavovio.chess.R;
import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.util.Settings;
import by.quavovio.chess.view.ChessBoardView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The game screens as a user reaches them from the menu: setup, play, end and resume. */
@RunWith(RobolectricTestRunner.class)
public class GameFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppRobot.startServer();
        // The Settings singleton outlives a test: forget the last test's user and game.
        Settings.getInstance().logOut();
        Settings.getInstance().restore();
    }

    /**
     * Closes what the robot opened so screens and dialogs do not carry over to the next test.
     */
    @After
    public void tearDown() {
        AppRobot.closeAll();
    }

    /**
     * Goes from the menu to a one-player game as white with the knight avatar. When startFEN is
     * null the saved game in Settings is left alone, which lets pausedGameContinuesAfterARestart
     * reopen it. Otherwise the start position is written after the setup screen shows and before
     * Start is pressed.
     */
    static GameFragment onePlayer(MainActivity activity, String startFEN) {
        click(activity, R.id.btnOnePlayer);
        screen(activity, SingleGameFragment.class);
        if (startFEN != null) {
            Settings.getInstance().setStartFEN(startFEN);
            // The move history and undo count are cleared so the new position is played from
            // scratch.
            Settings.getInstance().setMoves("");
            Settings.getInstance().setNumUndo("0");
        }
        click(activity, R.id.btnWhite);
        click(activity, R.id.btnKnight);
        click(activity, R.id.btnStartGame);
        return screen(activity, GameFragment.class);
    }

    /**
     * Both player bars use the same child ids, so the button is looked up inside the given panel
     * first.
     */
    private static void press(GameFragment game, int panel, int button) {
        game.getView().findViewById(panel).findViewById(button).performClick();
    }

    /**
     * Returns the resource id the image's drawable was made from, so it can be compared with
     * R.drawable constants; the drawable must come from a resource.
     */
    private static int image(GameFragment game, int panel, int view) {
        ImageView image = game.getView().findViewById(panel).findViewById(view);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Plain text of the move list; image spans appear only as the text around them.
     */
    private static String moves(GameFragment game) {
        return game.mMoveList.getText().toString();
    }

    @Test
    public void computerAnswersAMoveSetUpFromTheMenu() {
        MainActivity activity = AppRobot.launch();
        GameFragment game = onePlayer(activity, null);
        assertEquals("310", Settings.getInstance().getTimeLimit());
        assertEquals(30, Settings.getInstance().getStrenght());
        // Playing white with the knight chosen leaves the opponent's bar showing the black knight.
        assertEquals(R.drawable.ic_knight_black, image(game, R.id.utEnemy, R.id.imgAvatar));
        ChessBoardView board = game.mChessBoard;
        // Selecting the e2 pawn marks cells on the e-file; the two checked with 1 are the pawn's
        // squares, and the one checked with 0 is beyond its reach.
        tap(board, "e2");
        assertEquals(1, board.getModeBoardCellMoveInformation(4, 3));
        assertEquals(1, board.getModeBoardCellMoveInformation(4, 2));
        assertEquals(0, board.getModeBoardCellMoveInformation(4, 4));
        // e5 is out of reach, so no move is recorded.
        tap(board, "e5");
        assertEquals("", moves(game));
        tap(board, "e2");
        long start = System.currentTimeMillis();
        // The timing starts at the player's move and covers the computer's reply.
        tap(board, "e4");
        // ":B" appears only once black, the computer, has moved.
        waitFor(() -> moves(game).contains(":B"));
        assertTrue(System.currentTimeMillis() - start < 2000);
        Spanned list = (Spanned) game.mMoveList.getText();
        // Two image spans, one for each move in the list.
        assertEquals(2, list.getSpans(0, list.length(), ImageSpan.class).length);
        // It is the player's turn again, so the player's clock shows the selected image and the
        // opponent's shows the plain one.
        assertEquals(R.drawable.ic_clock_selected_down, image(game, R.id.utPlayer, R.id.chbClock));
        assertEquals(R.drawable.ic_clock, image(game, R.id.utEnemy, R.id.chbClock));
        // Undo takes back both the reply and the player's move, so the list becomes empty.
        press(game, R.id.utPlayer, R.id.btnUndo);
        assertEquals("", moves(game));
        press(game, R.id.utPlayer, R.id.btnRedo);
        // Redo restores both moves: two ':' split the text into three parts, and 3 - 1 = 2.
        assertEquals(2, moves(game).split(":").length - 1);
    }

    @Test
    public void twoPlayersAlternateOnAFlippingBoardUntilMate() {
        // A saved second-player name, so the check after Start shows that the blank field clears
        // it.
        Settings.getInstance().setPlayerTwoName("Old");
        Settings.getInstance().save();
        MainActivity activity = AppRobot.launch();
        click(activity, R.id.btnTwoPlayer);
        screen(activity, SingleTwoGameFragment.class);
        ((EditText) activity.findViewById(R.id.edtPlayerOne)).setText("Ann");
        ((EditText) activity.findViewById(R.id.edtPlayerTwo)).setText("");
        click(activity, R.id.chbFlip);
        click(activity, R.id.btnStartGame);
        GameFragment game = screen(activity, GameFragment.class);
        assertNull(Settings.getInstance().getPlayerTwoName());
        TextView enemy = game.getView().findViewById(R.id.utEnemy).findViewById(R.id.txtName);
        // With no second name the opponent's bar falls back to "Black".
        assertEquals("Black", enemy.getText().toString());
        ChessBoardView board = game.mChessBoard;
        // Black's pawn can't be selected on white's turn, so nothing is selected (-1).
        tap(board, "e7");
        assertEquals(-1, board.getSelectedSquare());
        tap(board, "f2");
        tap(board, "f3");
        // After white's move the board turns for black, and the txt8 label then reads "1".
        assertTrue(board.isFlipped());
        assertEquals("1", game.txt8.getText().toString());
        tap(board, "e7");
        tap(board, "e5");
        assertFalse(board.isFlipped());
        assertEquals("1. :WPAWNf2-f3 :BPAWNe7-e5", moves(game));
        // In a two-player game one undo removes only the last move, and the board turns back to
        // face the side to move.
        press(game, R.id.utPlayer, R.id.btnUndo);
        assertEquals("1. :WPAWNf2-f3", moves(game));
        assertTrue(board.isFlipped());
        // Tapped in pairs: black e7-e6, white g2-g4, black queen d8-h4, which gives mate.
        for (String square : new String[]{"e7", "e6", "g2", "g4", "d8", "h4"}) {
            tap(board, square);
        }
        assertEquals("1. :WPAWNf2-f3 :BPAWNe7-e6 2. :WPAWNg2-g4 :BQUEENd8-h4#", moves(game));
        // The mate opens the end dialog that names the winner.
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.txtWin);
        assertEquals("Black wins", result.getText().toString());
    }

    @Test
    public void promotionToMateRecordsTheWinForTheLocalUser() {
        MainActivity activity = AppRobot.launch();
        // Read first so the check counts one more win than earlier tests left behind.
        int wins = DaoServiceFactory.getInstance().getService(UserDBService.class).getItem(null).getGame_win_white();
        // White pawn on a7, black rook on b8, and the black king on g8 hemmed in by its own f7, g7
        // and h7 pawns, so capturing on b8 and promoting to a queen gives mate.
        GameFragment game = onePlayer(activity, "1r4k1/P4ppp/8/8/8/8/8/6K1 w - - 0 1");
        ChessBoardView board = game.mChessBoard;
        tap(board, "a7");
        // a8 is empty and b8 holds the rook, and the two squares get different marks.
        assertEquals(1, board.getModeBoardCellMoveInformation(0, 7));
        assertEquals(3, board.getModeBoardCellMoveInformation(1, 7));
        tap(board, "b8");
        // Reaching the last rank opens the dialog for choosing the promotion piece.
        Dialog figures = ShadowDialog.getLatestDialog();
        figures.findViewById(R.id.btnQueen).performClick();
        // Waits until the end dialog has replaced the piece dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != figures);
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("You win!", ((TextView) end.findViewById(R.id.txtWin)).getText().toString());
        User user = DaoServiceFactory.getInstance().getService(UserDBService.class).getItem(null);
        assertEquals(wins + 1, (int) user.getGame_win_white());
        // Going home shows the menu and then a dialog holding the rating view.
        end.findViewById(R.id.backToHome).performClick();
        screen(activity, MainFragment.class);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rvRaiting));
        // A finished game is not reopened: the next game starts afresh.
        game = onePlayer(activity, null);
        assertEquals("", moves(game));
        // The fresh game reports this piece at square 12 of its start position.
        assertEquals(6, game.mChessBoard.getPosition().getPiece(12));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void piecesFillTheirSquaresAfterTheBoardIsMeasuredTwiceAtALargerSize() {
        ChessBoardView board = onePlayer(AppRobot.launch(), null).mChessBoard;
        // Drawn once at the first laid-out size, before the board is measured and laid out larger.
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
        // Two passes that give the same size, as a layout that measures its children twice does.
        int most = View.MeasureSpec.makeMeasureSpec(804, View.MeasureSpec.AT_MOST);
        int side = View.MeasureSpec.makeMeasureSpec(804, View.MeasureSpec.EXACTLY);
        board.measure(side, side);
        board.measure(most, most);
        // The final layout matches the 804 px measurement.
        board.layout(0, 0, 804, 804);
        Bitmap drawn = Bitmap.createBitmap(804, 804, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(drawn));
        // a7's black pawn, at the middle of its 100 px square.
        assertEquals(0xFF212121, drawn.getPixel(52, 152));
    }

    @Test
    public void resigningSideLosesTheSinglePlayerGame() {
        MainActivity activity = AppRobot.launch();
        UserDBService users = DaoServiceFactory.getInstance().getService(UserDBService.class);
        int losses = users.getItem(null).getGame_lose_white();
        GameFragment game = onePlayer(activity, null);
        // Reports white's resignation to the fragment directly, as if the game had reached it.
        game.getState(Game.GameState.RESIGN_WHITE);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.txtWin);
        assertEquals("You lose", result.getText().toString());
        // The loss is counted for the local user: one more than before the game.
        assertEquals(losses + 1, (int) users.getItem(null).getGame_lose_white());
    }

    @Test
    public void pausedGameContinuesAfterARestart() {
        // Built through a controller so this first run can be torn down with pause, stop and
        // destroy.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        GameFragment game = onePlayer(first.get(), null);
        tap(game.mChessBoard, "d2");
        tap(game.mChessBoard, "d4");
        // Waits for the computer's reply so the saved list holds a full move pair.
        waitFor(() -> moves(game).contains(":B"));
        String played = moves(game);
        first.pause().stop().destroy();

        MainActivity activity = AppRobot.launch();
        // A null startFEN keeps the saved game, so the earlier moves reappear.
        GameFragment again = onePlayer(activity, null);
        assertEquals(played, moves(again));
        tap(again.mChessBoard, "c2");
        tap(again.mChessBoard, "c4");
        // Two more moves make four ':' in the text, so split gives five parts.
        waitFor(() -> moves(again).split(":").length == 5);
        // The new pair must follow the restored moves as move 2.
        assertTrue(moves(again).startsWith(played + " 2. :WPAWNc2-c4 :B"));
    }
}
