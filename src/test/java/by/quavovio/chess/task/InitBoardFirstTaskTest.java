/*
 * Checks that InitBoardFirstTask, given a ChessController and a measured board, runs its warm-up
 * game and then calls its listeners on the main thread. The listener records whether it ran on the
 * splash activity's main looper thread. Afterwards the task must no longer be running, the board
 * must be flipped, and the human must be to move.
 */
package by.quavovio.chess.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import by.quavovio.chess.AppRobot;
import by.quavovio.chess.activity.SplashScreen;
import by.quavovio.chess.view.ChessBoardView;

import guibase.ChessController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitBoardFirstTaskTest {

    @Test
    public void warmUpStartsAGameAndCallsTheListenersOnTheUiThread() throws Exception {
        AppRobot.startServer();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        ChessController controller = new ChessController(splash);
        ChessBoardView board = new ChessBoardView(splash, null);
        // An exact 404-pixel spec gives the board a size before the task uses it.
        int size = View.MeasureSpec.makeMeasureSpec(404, View.MeasureSpec.EXACTLY);
        board.measure(size, size);
        // A one-element array lets the lambda set the flag, since captured locals must be
        // effectively final.
        boolean[] done = new boolean[1];
        InitBoardFirstTask task = new InitBoardFirstTask(splash);
        task.addListener(() -> done[0] = Thread.currentThread() == splash.getMainLooper().getThread());
        task.initFirstBoard(controller, board);
        AppRobot.waitFor(() -> done[0]);
        assertFalse(task.isRunning());
        assertTrue(board.isFlipped());
        assertTrue(controller.humansTurn());
    }
}
