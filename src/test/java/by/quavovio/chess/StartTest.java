/*
 * Runs the app under Robolectric through AppRobot against the local GameServer, and checks that
 * the main menu shows its five buttons, that leaving the splash early opens nothing, and that the
 * user database stores and finds a user. The main menu test also saves a picture of the window.
 */
package by.quavovio.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import by.quavovio.chess.activity.MainActivity;
import by.quavovio.chess.activity.SplashScreen;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.fragments.MainFragment;
import by.quavovio.chess.stub.server.GameServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app started from its launcher activity, as the README's start command runs it: the test
 * saves what the main screen shows to target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest {

    @After
    public void stopServer() {
        // Activities are destroyed first, so their screens stop before the server does.
        AppRobot.closeAll();
        GameServer.stop();
    }

    @Test
    public void launcherOpensMainMenu() throws Exception {
        // The server and the RoboSpice binding must exist before the app starts.
        AppRobot.startServer();
        MainActivity activity = AppRobot.launch();
        // Waits until the menu fragment is resumed and has a view.
        MainFragment menu = AppRobot.screen(activity, MainFragment.class);
        for (int id : new int[]{R.id.btnOnePlayer, R.id.btnTwoPlayer, R.id.btnStatistic, R.id.btnSettings, R.id.btnExit}) {
            assertEquals(View.VISIBLE, menu.getView().findViewById(id).getVisibility());
        }
        View screen = activity.getWindow().getDecorView();
        // Drawing the decor view onto a bitmap captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        // Creates target/screenshots when it is missing.
        assertTrue(file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void leavingTheSplashOpensNoScreen() throws Exception {
        AppRobot.startServer();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Paused before the splash's wait ends, so the splash must not go on to open the main
        // screen.
        splash.pause();
        // Longer than the splash's own wait.
        Thread.sleep(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void savedUserIsFoundWithItsTotal() {
        UserDBService users = DaoServiceFactory.getInstance().getService(UserDBService.class);
        // Needs no server or activity, only the database service.
        users.save(new User(null, "u1", "a@b.c", "Ann", null, 1, 2, 3, 0, 1, 0, 1, 1, 0, 0, 0, null));
        User found = users.getItem("u1");
        assertEquals("Ann", found.getName());
        // The expected total is 330.
        assertEquals(2 * 100 + 1 * 50 + 4 * 20, (int) found.getTotal());
        // An unknown uid gives a user with the default id rather than null.
        assertEquals(UserDBService.DEFAULT_ID, users.getItem("nobody").getIdUser());
    }
}
