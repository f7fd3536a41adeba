package by.quavovio.chess.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import by.quavovio.Game;
import by.quavovio.Move;
import by.quavovio.Position;
import by.quavovio.chess.R;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.CheckUuidRequest;
import by.quavovio.chess.net.response.BaseResponse;
import by.quavovio.chess.util.Settings;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import guibase.ChessController;
import guibase.GUIInterface;

import java.util.Locale;

/**
 * GUIInterface is implemented with empty callbacks so this screen can host a ChessController and
 * start a game while the splash shows.
 */
public class SplashScreen extends Activity implements GUIInterface {
    private final static long MAX_TIME = 1500;
    private Settings setting = Settings.getInstance();
    protected SpiceManager spiceManager = new SpiceManager(RequestService.class);

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        setLocale();
        spiceManager.start(this);
        Thread splashTread = new Thread() {
            @Override
            public void run() {
                try {
                    ChessController controller = new ChessController(SplashScreen.this);
                    controller.setThreadStackSize(32768);
                    controller.newGame(true, true);

                    // The server check runs only with a network and a stored uuid. Without either,
                    // the splash waits a fixed 1500 ms.
                    if ((isNetworkConnection()) && (setting.getUuid() != null)) {
                        checkUuid();
                    } else {
                        sleep(MAX_TIME);
                        openMainScreen();
                    }
                } catch (InterruptedException e) {
                    Log.e(SplashScreen.class.getSimpleName(), e.getMessage(), e);
                }
            }
        };
        splashTread.start();
    }

    private void openMainScreen() {
        // A splash the user left has finished: the app stays in the background.
        if (isFinishing()) return;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void checkUuid() {
        spiceManager.execute(new CheckUuidRequest(), new RequestListener<BaseResponse>() {

            @Override
            public void onRequestFailure(SpiceException e) {
                // A failed request keeps the stored login and still continues to the main screen.
                openMainScreen();
            }

            @Override
            public void onRequestSuccess(BaseResponse response) {
                // Any answer code other than CODE_COMPLITE logs the user out before continuing.
                if (response.getSuccess() != RequestService.CODE_COMPLITE) {
                    setting.logOut();
                }
                openMainScreen();
            }

        });
    }

    private boolean isNetworkConnection() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    protected void onDestroy() {
        // The manager is stopped only if it was started.
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack, so Back from MainActivity
        // never returns here.
        finish();
    }

    protected void setLocale() {
        // Settings are restored first so getLanguage() returns the saved value.
        setting.restore();
        String s = setting.getLanguage();
        boolean restoreDefLang = false;
        // "def" means follow the device language. It is resolved for this run but stored back as
        // "def", so later runs still follow the device.
        if (s.equals(Settings.Default.DEF)) {
            s = Locale.getDefault().getLanguage();
            restoreDefLang = true;
        }
        Locale locale = new Locale(s);
        getResources().getConfiguration().locale = locale;
        getResources().updateConfiguration(getResources().getConfiguration(),
                getResources().getDisplayMetrics());
        if (restoreDefLang) {
            setting.setLanguage(Settings.Default.DEF);
        } else {
            setting.setLanguage(s);
        }
    }

    @Override
    public void setPosition(Position pos) {
    }

    @Override
    public void getLastMove(Move mv) {
    }

    @Override
    public void getState(Game.GameState state) {
    }

    @Override
    public void reportInvalidMove(Move mv) {

    }

    @Override
    public void runOnUIThread(Runnable runnable) {
    }

    @Override
    public boolean randomMode() {
        return false;
    }

    @Override
    public boolean showThinking() {
        return false;
    }

    @Override
    public int timeLimit() {
        return 0;
    }

    @Override
    public void startTurn() {
    }

    @Override
    public void setMoveListString(String str) {
    }

    @Override
    public void setThinkingString(String str) {

    }

    @Override
    public void setSelection(int sq) {
    }

    @Override
    public void setStatus(boolean whiteMove) {
    }

    @Override
    public void requestPromotePiece() {
    }
}
