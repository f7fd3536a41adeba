package by.quavovio.chess;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.activity.SplashScreen;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.view.ChessBoardView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: runs the app under Robolectric the way a device would, with the game-server
 * stand-in on 127.0.0.1 and RoboSpice's service bound as Android binds it.
 */
public final class AppRobot {

    private AppRobot() {
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the game-server stand-in, points the app at it and binds RoboSpice's service. */
    public static void startServer() throws Exception {
        System.setProperty("chess.server.url", GameServer.start(0));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RequestService.class);
        IBinder binder = Robolectric.buildService(RequestService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RequestService.class), binder);
    }

    /** Starts the app from its launcher activity and returns the main screen it opens. */
    public static MainActivity launch() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        splash.pause().stop().destroy();
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
    }

    /** Taps the view with the given id, as a user does. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the fragment of the given class to be on screen, and returns it. */
    public static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Taps a square such as "e2" on the board, as a finger press and lift through its touch listener. */
    public static void tap(ChessBoardView board, String square) {
        int sq = board.getSqSize(), x = square.charAt(0) - 'a', y = square.charAt(1) - '1';
        int col = board.isFlipped() ? 7 - x : x, row = board.isFlipped() ? y : 7 - y;
        float px = (board.getWidth() - 8 * sq) / 2 + (col + 0.5f) * sq;
        float py = (board.getHeight() - 8 * sq) / 2 + (row + 0.5f) * sq;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, px, py, 0);
            board.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
