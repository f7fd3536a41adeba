/*
 * Shared presenter base that holds the context, its NavigationHandler, the settings and a
 * RoboSpice manager, and offers helpers for view animation, blank strings and network checks.
 * Subclasses call startSpice before running requests, and detachView stops the manager.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import by.quavovio.chess.R;
import by.quavovio.chess.base.NavigationHandler;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.util.Settings;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.octo.android.robospice.SpiceManager;

public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    protected NavigationHandler mNavigationHandler;
    protected Context mContext;
    protected Settings mSettings = Settings.getInstance();
    protected SpiceManager spiceManager = new SpiceManager(RequestService.class);

    /**
     * The context must implement NavigationHandler, or the cast throws ClassCastException.
     */
    public BasePresenter(Context context) {
        mContext = context;
        mNavigationHandler = (NavigationHandler)context;
    }

    abstract void initData();

    protected void startSpice(){
        spiceManager.start(mContext);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Stops the manager only if startSpice ran, so a presenter that never started it can still
        // detach.
        if(spiceManager.isStarted()){
            spiceManager.shouldStop();
        }
        super.detachView(retainInstance);
    }

    /**
     * The start offset, in milliseconds, is set before the visibility check, so it stays on the
     * animation even when the view is already visible.
     */
    public void showBlock(View v, Animation a, int duration) {
        a.setStartOffset(duration);
        showBlock(v, a);
    }

    public void showBlock(View v, Animation a) {
        if (v.getVisibility() == View.VISIBLE) {
            return;
        }

        v.setVisibility(View.VISIBLE);
        v.startAnimation(a);
    }

    /**
     * The view becomes GONE only when the animation ends. The listener set here replaces any
     * listener already on anim.
     */
    public void hideBlock(final View layout, Animation anim) {
        if (layout.getVisibility() != View.VISIBLE) {
            return;
        }
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
            }
        });
        layout.startAnimation(anim);
    }

    protected boolean isEmpty(String str) {
        // Whitespace counts as empty: "  " gives true and " a " gives false.
        return (str == null || str.isEmpty() || str.trim().isEmpty());
    }

    /**
     * Same check as isNetworkConnection, but it also shows a short error toast when offline and a
     * context exists.
     */
    protected boolean isNetworkConnected() {
        boolean network = isNetworkConnection();
        if (!network && mContext != null) {
            String errorInternet = mContext.getString(R.string.error_net);
            Toast.makeText(mContext, errorInternet, Toast.LENGTH_SHORT).show();
        }
        return network;
    }

    protected boolean isNetworkConnection() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network is reported and connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
