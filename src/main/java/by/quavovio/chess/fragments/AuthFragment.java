/*
 * Runs the sign-in screen: email and password fields, a password-reset button and four social
 * sign-in icons, with each click passed to the AuthPresenter built in createPresenter. initData
 * sets up the toolbar, lets the presenter load its data and prepare Google sign-in, then animates
 * the controls in. The rlProgress overlay is shown while a request runs and hidden by finishLoad,
 * which both error handlers and the failed sign-in results call. Results from external sign-in
 * screens come back through onActivityResult, which routes them to the VK SDK, the Google result
 * parser or the presenter.
 */
package by.quavovio.chess.fragments;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import by.quavovio.chess.R;
import by.quavovio.chess.base.MvpBaseFragment;
import by.quavovio.chess.fragments.presenter.AuthPresenter;
import by.quavovio.chess.fragments.views.AuthView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

/**
 * Implements AuthView so the presenter can show or hide the overlay and start a login on it, and
 * OnConnectionFailedListener so it can be handed to presenter.initGoogle.
 */
public class AuthFragment extends MvpBaseFragment<AuthView, AuthPresenter> implements AuthView, GoogleApiClient.OnConnectionFailedListener {

    @BindView(R.id.edEmail)
    protected EditText edEmail;

    @BindView(R.id.edPassword)
    protected EditText edPassword;

    @BindView(R.id.btnCreate)
    protected Button btnCreate;

    @BindView(R.id.txForgote)
    protected Button txForgote;

    @BindView(R.id.sendFacebook)
    protected ImageView sendFacebook;
    @BindView(R.id.sendVk)
    protected ImageView sendVk;
    @BindView(R.id.sendTwitter)
    protected ImageView sendTwitter;
    @BindView(R.id.sendGoogle)
    protected ImageView sendGoogle;


    @BindView(R.id.rlProgress)
    protected RelativeLayout mProgress;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_authorization;
    }

    @Override
    protected void initData() {
        initToolbar();
        presenter.initData();
        // Passes this fragment as the listener, so Google API connection failures reach
        // onConnectionFailed, which only logs them.
        presenter.initGoogle(getActivity(), this);
        // The overlay starts hidden and is shown only once a request begins, through runAuth or
        // startLoad.
        mProgress.setVisibility(View.GONE);

        initAnimViews();
        // The button label is the two strings joined with " / ", which is the same text the
        // toolbar title gets in initToolbar.
        btnCreate.setText(new StringBuilder()
                .append(getString(R.string.email_authorization))
                .append(" / ")
                .append(getString(R.string.create_user))
        );
    }

    private void initToolbar(){

        toolbar.setTitle(new StringBuilder()
                .append(getString(R.string.email_authorization))
                .append(" / ")
                .append(getString(R.string.create_user)));

        toolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses the activity's own back handling, so it behaves like the
                // system back key.
                getActivity().onBackPressed();
            }
        });
    }

    private void initAnimViews() {
        // The four email controls use the left entry animation and the four social icons use the
        // top one. Each call gets its own Animation instance from loadAnimation.
        presenter.showBlock(edEmail, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_left));
        presenter.showBlock(edPassword, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_left));
        presenter.showBlock(btnCreate, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_left));
        presenter.showBlock(txForgote, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_show_left));

        presenter.showBlock(sendGoogle, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));
        presenter.showBlock(sendTwitter, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));
        presenter.showBlock(sendVk, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));
        presenter.showBlock(sendFacebook, AnimationUtils.loadAnimation(getActivity(), R.anim.anim_main_show_top));

    }

    @Override
    public AuthPresenter createPresenter() {
        return new AuthPresenter(getActivity());
    }

    @OnClick({R.id.btnCreate, R.id.txForgote, R.id.sendFacebook, R.id.sendVk, R.id.sendTwitter, R.id.sendGoogle})
    public void onClick(View view) {
        // Each bound view maps to one presenter call. The reset button passes only the email
        // field, and the Twitter and VK handlers take no Activity.
        switch (view.getId()) {
            case R.id.btnCreate:
                presenter.createUser(edEmail,edPassword);
                break;
            case R.id.txForgote:
                presenter.runForgotPassword(edEmail);
                break;
            case R.id.sendFacebook:
                presenter.authFacebook(getActivity());
                break;
            case R.id.sendTwitter:
                presenter.authTwitter();
                break;
            case R.id.sendVk:
                presenter.authVk();
                break;
            case R.id.sendGoogle:
                presenter.authGoogle(getActivity());
                break;
        }

    }

    @Override
    public void runAuth(String email, String password) {

        // When isNetworkConnected reports no network, neither the overlay nor presenter.auth runs.
        if (isNetworkConnected()) {
            mProgress.setVisibility(View.VISIBLE);
            presenter.auth(email,password);
        }

    }

    @Override
    public void finishLoad() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void startLoad() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(SpiceException e) {
        // Unlike the String overload, this one does not call the base showError; it only hides the
        // overlay.
        finishLoad();
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        finishLoad();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logs the failure; the overlay and buttons are left as they are.
        Log.e(AuthFragment.class.getSimpleName(), "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the VK SDK only gets a look at results that carry data
        if (data == null || !VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken vkAccessToken) {
                presenter.authVk(vkAccessToken);
            }

            @Override
            public void onLoginFailed(int i) {
                // A failed VK login only hides the overlay; the int code it receives is ignored.
                finishLoad();
            }
        })) {
            // The Google sign-in result; a failed sign-in only hides the overlay.
            if (requestCode == AuthPresenter.RC_SIGN_IN) {
                // data can be null here, because a null Intent skips the VK check and falls into
                // this branch.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleSignInAccount account = result.getSignInAccount();
                    presenter.firebaseAuthWithGoogle(account);
                } else {
                    finishLoad();
                }
            } else {
                // For any other request code: an OK result with data goes to the presenter, and an
                // OK result without data only hides the overlay. A non-OK result hides the overlay
                // and is still forwarded to the presenter, possibly with null data.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        presenter.onActivityResult(requestCode, resultCode, data);
                    } else {

                        finishLoad();
                    }
                } else {
                    finishLoad();
                    presenter.onActivityResult(requestCode, resultCode, data);
                }
            }

        }

    }



}
