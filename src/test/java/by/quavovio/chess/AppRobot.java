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
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.activity.SplashScreen;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.stub.server.GameServer;
import by.quavovio.chess.view.ChessBoardView;

import com.google.firebase.auth.FirebaseAuth;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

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
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        launched.add(main);
        return main.get();
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Destroys the activities launch() started, so their screens leave EventBus and the sign-in listeners. */
    public static void closeAll() {
        for (ActivityController<?> c : launched) {
            // Those of an earlier test went with its application.
            if (c.get().getApplication() == RuntimeEnvironment.getApplication() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        launched.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with the given id inside the fragment's own view (screens under it keep theirs). */
    public static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the screen that the activity last started for a result (a stand-in activity) and hands
     * its result back to the activity, as Android does. Returns the started intent.
     */
    public static Intent answerStartedForResult(Activity activity) throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, started).setup().get();
        shadowOf(activity).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Signs out of the Firebase Auth stand-in and forgets its accounts, as on a fresh install. */
    public static void resetFirebaseAuth() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.signOut();
        ((Map<?, ?>) ReflectionHelpers.getField(auth, "emailAccounts")).clear();
        ((Map<?, ?>) ReflectionHelpers.getField(auth, "socialAccounts")).clear();
    }

    /** Grants what the activity last asked for and answers its onRequestPermissionsResult, as the system does. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown view with the given id, as a user does. */
    public static void click(Activity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with the given id that is on screen, not on a hidden screen below it. */
    public static View shown(View root, int id) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /**
     * Pulls the list down at the top, as a user does to refresh. Robolectric does not end the view
     * animation that tells the layout the spinner is in place, so that end is reported here.
     */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (int y = 0; y <= 800; y += 40) {
            MotionEvent e = MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN
                    : y == 800 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, y, 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(layout)).onAnimationEnd(null);
        shadowOf(Looper.getMainLooper()).idle();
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
