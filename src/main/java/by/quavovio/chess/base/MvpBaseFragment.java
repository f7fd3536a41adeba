package by.quavovio.chess.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import by.quavovio.chess.R;
import by.quavovio.chess.events.RefreshLanguageEvent;
import by.quavovio.chess.util.Settings;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * Base of every screen. While its view exists the fragment has its views bound, a fresh presenter
 * attached (Mosby: attachView once the view is created, detachView when it is destroyed) and is
 * registered on the default EventBus. Subclasses set their screen up in onInit and initData.
 */
public abstract class MvpBaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected Settings settings = Settings.getInstance();

    protected P presenter;

    /**
     * The hosting activity, set in onAttach.
     */
    protected NavigationHandler mNavigationHandler;

    private Unbinder mUnbinder;

    public abstract P createPresenter();

    protected abstract int getLayoutResourceId();

    /**
     * Runs after onInit, each time the view is created.
     */
    protected abstract void initData();

    /**
     * Runs once the views are bound and the presenter attached, before initData.
     */
    protected void onInit(Bundle savedInstanceState, View view) {
    }

    /**
     * Reloads the screen's texts; called when the language changes.
     */
    protected void updateView() {
    }

    /**
     * Called by BaseActivity when Back has closed the screen above and this one shows again.
     */
    public void onResumeFromBackStack() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mNavigationHandler = (NavigationHandler) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        // Presenters stop their request manager on detach, so each new view gets a new presenter.
        presenter = createPresenter();
        presenter.attachView((V) this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onInit(savedInstanceState, view);
        initData();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        presenter.detachView(getRetainInstance());
        mUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Every screen refreshes its texts when another screen switches the language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshLanguageEvent event) {
        updateView();
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public void showError(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * null, empty and whitespace-only strings all count as empty.
     */
    protected boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Shows the network error toast when there is no active network.
     */
    protected boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            showToast(getString(R.string.error_net));
            return false;
        }
        return true;
    }

    /**
     * Stores the language code and switches the activity's resources to it. "def" stands for the
     * device's language and is stored as "def"; a code such as "zh;CN" carries a region after the
     * ';'.
     */
    protected void setLocale(String lang) {
        settings.setLanguage(lang);
        settings.save();
        Locale locale;
        if (lang == null || Settings.Default.DEF.equals(lang)) {
            locale = Locale.getDefault();
        } else {
            String[] parts = lang.split(";");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        Resources resources = getActivity().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
