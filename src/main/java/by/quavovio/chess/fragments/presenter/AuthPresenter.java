/*
 * Signs a player in through e-mail and password, Facebook, Twitter, Google or VK, then registers
 * or logs the player in with the game server and stores the profile locally. Social providers
 * first save their token in Settings and sign in to Firebase. When that Firebase sign-in succeeds,
 * no provider callback handles it. Instead the auth state listener sees the new user and calls
 * authSocial. E-mail sign-in goes from auth to authToken, or to the registration screen. Every
 * server path that succeeds ends in success, which saves stats, stores the user in the local
 * database and leaves the screen; isStartAuth and isOpen stop the listener from repeating or
 * acting after that.
 */
package by.quavovio.chess.fragments.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import by.quavovio.chess.R;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.fragments.RegistrationFragment;
import by.quavovio.chess.fragments.views.AuthView;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.AuthRequest;
import by.quavovio.chess.net.request.CreateRequest;
import by.quavovio.chess.net.request.CreateSocialRequest;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.net.response.User;
import by.quavovio.chess.util.CorrectDataUtil;
import by.quavovio.chess.util.Settings;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Its view is attached and detached through attachView and detachView, and the Firebase auth state
 * listener is registered only while the view is attached.
 */
public class AuthPresenter extends BasePresenter<AuthView> {

    /**
     * Matched against FirebaseAuthException.getErrorCode() in auth's failure listener to tell an
     * unknown account from other failures.
     */
    public static final String ERROR_USER_NOT_FOUND = "ERROR_USER_NOT_FOUND";

    private static final int MIN_SIZE_PASSWORD = 5;
    /**
     * Public so the hosting activity can recognise the Google sign-in result started by
     * authGoogle.
     */
    public static final int RC_SIGN_IN = 1999;

    /**
     * Shake animation played on an invalid field, loaded once in initData.
     */
    protected Animation animError;
    /**
     * Latest Firebase user, set by the auth state listener or by e-mail sign-in. runRegistration
     * reads its e-mail, name and photo.
     */
    protected FirebaseUser user;

    private FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
    private FirebaseAuth.AuthStateListener mAuthListener;
    private TwitterAuthClient mTwitterAuthClient;
    /**
     * Firebase Cloud Messaging token, filled in asynchronously by initToken. It stays null until
     * that task succeeds, and a null is then what gets saved by auth and updTokens.
     */
    private String tokenGCM;
    private CallbackManager mCallbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set before authSocial is called from the listener, so repeated auth state events do not
     * start a second server request. It is cleared only when that user is signed out, or when the
     * request fails while the view is attached.
     */
    private boolean isStartAuth = false;
    /**
     * Cleared by startMainGame once login is done so later auth events are ignored. createNewUser
     * sets it back to true when the registration screen opens.
     */
    private boolean isOpen = true;

    public AuthPresenter(Context context) {
        super(context);
        initToken();
        initAuthListener();
    }

    private void initToken() {
        // The token request is asynchronous, so sign-ins that happen before it finishes store a
        // null GCM token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) tokenGCM = task.getResult();
        });
    }

    private void destroyGoogle() {
        // stopAutoManage needs the FragmentActivity that was passed to enableAutoManage, so
        // mContext is cast here. A client that was never built or is not connected is left alone.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage((FragmentActivity) mContext);
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void initData() {
        mSettings = Settings.getInstance();
        mSettings.restore();
        // Must run before createUser or runForgotPassword, since both play animError on invalid
        // input.
        animError = AnimationUtils.loadAnimation(mContext, R.anim.error_edit_text);
    }

    private void initAuthListener() {
        // Runs on every Firebase auth state change while registered. It reads mSettings, so
        // initData must have set it before the first event arrives.
        mAuthListener = auth -> {
            // True when at least one social provider id has been stored. E-mail sign-in stores
            // only the e-mail and password ids, so it never reaches authSocial through this
            // listener.
            boolean isCorrectToken = !(mSettings.getIdTwitterToken() == null && mSettings.getIdGoogleToken() == null
                    && mSettings.getIdFacebookToken() == null && mSettings.getIdVkToken() == null);
            if (!isStartAuth && isOpen && isCorrectToken) {
                user = auth.getCurrentUser();
                if (user != null) {
                    final String name = user.getDisplayName();
                    final String fbToken = user.getUid();
                    final String email = user.getEmail() != null ? user.getEmail() : "";
                    final String avatar = user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "";
                    // A user with no display name is skipped without setting isStartAuth. The
                    // avatar is never null here, since a missing photo becomes an empty string.
                    if (name == null || avatar == null){
                        return;
                    }
                    isStartAuth = true;
                    authSocial(fbToken, name, email, avatar);
                } else {
                    // On sign-out the guard is reset so the next signed-in event can start
                    // authSocial again.
                    isStartAuth = false;
                    Log.d(AuthPresenter.class.getSimpleName(), "Auth:signed_out");
                }
            }
        };
        // Created here so authFacebook and onActivityResult already have a callback manager when
        // they run.
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void createUser(EditText mEmailField, EditText mPasswordField) {
        final String email = mEmailField.getText().toString().trim();
        final String password = mPasswordField.getText().toString().trim();

        // The e-mail is checked first, so an invalid e-mail returns before the password field is
        // checked or reset.
        if (!CorrectDataUtil.isValidEmail(email)) {
            mEmailField.setBackgroundResource(R.drawable.background_edit_error);
            mEmailField.startAnimation(animError);
            return;
        } else {
            mEmailField.setBackgroundResource(R.drawable.background_edit);
        }
        // The field is marked as an error when isValidSize returns true for the trimmed password
        // against MIN_SIZE_PASSWORD, which is 5. runAuth is not called in that case.
        if (CorrectDataUtil.isValidSize(password, MIN_SIZE_PASSWORD)) {
            mPasswordField.setBackgroundResource(R.drawable.background_edit_error);
            mPasswordField.startAnimation(animError);
            return;
        } else {
            mPasswordField.setBackgroundResource(R.drawable.background_edit);
        }
        // Validation only; the actual sign-in is handed to the view, which receives the trimmed
        // values.
        if (isViewAttached()) getView().runAuth(email, password);

    }

    public void authVk() {
        final ArrayList<VKScope> scopes = new ArrayList<>();
        scopes.add(VKScope.EMAIL);
        scopes.add(VKScope.WALL);
        scopes.add(VKScope.PHOTOS);
        // Starts the VK login activity. The resulting token comes back through
        // authVk(VKAccessToken).
        VK.login((Activity) mContext, scopes);
    }

    public void authVk(VKAccessToken res) {
        if (isViewAttached()) getView().startLoad();
        // Storing the VK user id first makes the provider check in authSocial pass. VK bypasses
        // Firebase and calls authSocial directly with the token's access token and e-mail.
        mSettings.setIdVkToken(String.valueOf(res.getUserId()));
        mSettings.save();
        authSocial(res.getAccessToken(), res.getEmail(), res.getEmail(), "");
    }

    public void authFacebook(FragmentActivity context) {
        if (isViewAttached()) getView().startLoad();
        final LoginManager manager = LoginManager.getInstance();
        // Logging out first means each tap starts a fresh Facebook login instead of reusing an
        // earlier session.
        manager.logOut();
        // The callback is delivered only after onActivityResult forwards the login activity's
        // result to mCallbackManager.
        manager.registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(AuthPresenter.class.getSimpleName(), "authFacebook:onSuccess:" + loginResult);
                        handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Log.d(AuthPresenter.class.getSimpleName(), "authFacebook:onCancel");
                        if (isViewAttached()) getView().finishLoad();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.d(AuthPresenter.class.getSimpleName(), "authFacebook:onError", error);
                        if (isViewAttached()) getView().finishLoad();
                    }
                });
        manager.logInWithReadPermissions(context, Arrays.asList("email", "public_profile"));
    }

    private void handleFacebookAccessToken(AccessToken token) {
        // The token is saved before the Firebase call, so it stays stored even if that sign-in
        // fails. When the sign-in succeeds, the auth state listener continues the flow.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mSettings.setIdFacebookToken(token.getToken());
        mSettings.save();
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        Log.d(AuthPresenter.class.getSimpleName(), "handleFacebookAccessToken:onComplete:");
                        // Only failure is handled here, by stopping the loader. Success is picked
                        // up by the auth state listener.
                        if (!task.isSuccessful()) {
                            Log.w(AuthPresenter.class.getSimpleName(), "handleFacebookAccessToken", task.getException());
                            if (isViewAttached()) getView().finishLoad();
                        }
                    }
                });
    }

    public void authTwitter() {
        if (isViewAttached()) {
            getView().startLoad();
        }
        // The client is created lazily and kept, because onActivityResult must forward results to
        // the same instance that started authorize.
        if (mTwitterAuthClient == null) {
            mTwitterAuthClient = new TwitterAuthClient();
        }
        mTwitterAuthClient.authorize((Activity) mContext, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                Log.d(AuthPresenter.class.getSimpleName(), "twitterLogin:success");
                handleTwitterSession(result.data);
            }

            @Override
            public void failure(TwitterException exception) {
                Log.w(AuthPresenter.class.getSimpleName(), "twitterLogin:failure", exception);
                if (isViewAttached()) getView().finishLoad();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results for the Twitter and Facebook flows. The Google result with
        // RC_SIGN_IN is not consumed here; firebaseAuthWithGoogle receives the signed-in account
        // instead.
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleTwitterSession(TwitterSession session) {
        final AuthCredential credential = TwitterAuthProvider.getCredential(
                session.getAuthToken().token,
                session.getAuthToken().secret);

        // The Twitter token and secret are both saved before the Firebase sign-in. Storing the
        // token is enough to pass the provider check in the auth state listener.
        mSettings.setIdTwitterToken(session.getAuthToken().token);
        mSettings.setIdTwitterSecret(session.getAuthToken().secret);
        mSettings.save();

        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(AuthPresenter.class.getSimpleName(), "signInTwitter", task.getException());
                            if (isViewAttached()) getView().finishLoad();
                        }
                    }
                });
    }

    public void initGoogle(FragmentActivity context, GoogleApiClient.OnConnectionFailedListener listener) {
        try {
            // Asks for an ID token for the project's web client id, which firebaseAuthWithGoogle
            // later turns into a Firebase credential.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(mContext.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .requestProfile()
                    .build();
            // enableAutoManage ties the client to the activity's lifecycle. The client is
            // connected in attachView and released in destroyGoogle.
            mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                    .enableAutoManage(context, 0, listener)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
            // If building the client throws, mGoogleApiClient stays unset, so authGoogle returns
            // without doing anything. A toast tells the user about the Google services error.
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
            Toast.makeText(mContext, R.string.error_gservices, Toast.LENGTH_SHORT).show();
        }
    }

    public void authGoogle(Activity context) {
        // Nothing happens without a client from initGoogle; the loader is not even shown.
        if (mGoogleApiClient == null) return;
        if (isViewAttached()) getView().startLoad();
        // Clearing the default account makes the picker appear again instead of silently reusing
        // the last Google account.
        mGoogleApiClient.clearDefaultAccountAndReconnect();
        final Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is used for the credential, with no access token. Saving it marks
        // Google as a stored provider for the listener and authSocial.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mSettings.setIdGoogleToken(acct.getIdToken());
        mSettings.save();
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener((Activity) mContext, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(AuthPresenter.class.getSimpleName(), "firebaseAuthWithGoogle", task.getException());
                            if (isViewAttached()) {
                                getView().finishLoad();
                            }
                        }
                    }
                });
    }

    public void auth(String email, String password) {
        if (isViewAttached()) getView().startLoad();
        // Both listeners run on failure. onComplete acts only when there is no exception, and
        // onFailure handles the error cases.
        firebaseAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.getException() == null) {
                            user = task.getResult().getUser();
                            // The credentials are saved before branching. For example, an account
                            // that exists in Firebase but has no display name goes to the
                            // registration screen, and a named account goes to authToken.
                            mSettings.setFbToken(user.getUid());
                            mSettings.setGcmToken(tokenGCM);
                            mSettings.setIdEmailToken(email);
                            mSettings.setIdPasswordToken(password);
                            mSettings.save();
                            if (user.getDisplayName() == null) {
                                createNewUser(email, password);
                            } else {
                                authToken();
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Non-auth failures (e.g. network) carry no error code
                        String errorDetail = e instanceof FirebaseAuthException
                                ? ((FirebaseAuthException) e).getErrorCode() : "";
                        // An unknown account opens registration with the typed credentials, but
                        // only while the view is attached. Any other error just stops the loader.
                        if (errorDetail.equals(ERROR_USER_NOT_FOUND) && isViewAttached()) {
                            createNewUser(email, password);
                        } else {
                            if (isViewAttached()) {
                                getView().finishLoad();
                            }
                        }
                    }
                });
    }

    private void createNewUser(String email, String password) {
        // The Google client is released before the registration fragment replaces this screen.
        destroyGoogle();
        Bundle args = new Bundle();
        args.putString(RegistrationPresenter.TAG_EMAIL, email);
        args.putString(RegistrationPresenter.TAG_PSW, password);
        mNavigationHandler.openFragment(RegistrationFragment.class, true, args, true);
        // Keeps the listener active so auth events can still be handled after registration.
        isOpen = true;
        if (isViewAttached()) {
            getView().finishLoad();
        }
    }

    private void authToken() {
        if (isViewAttached()) getView().startLoad();
        // Asks the game server to log in the current account.
        spiceManager.execute(new AuthRequest(), new RequestListener<AuthResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                if (isViewAttached()) getView().showError(e);
            }

            @Override
            public void onRequestSuccess(AuthResponse authResponse) {
                // A not-found code with a known Firebase user registers the account on the server.
                // Any other code that is not the complete code is shown as an error.
                if (authResponse.getSuccess() == RequestService.CODE_ERROR_NOT_FOUND && user != null) {
                    runRegistration();
                    return;
                }
                if (authResponse.getSuccess() != RequestService.CODE_COMPLITE) {
                    if (isViewAttached()) getView().showError(authResponse.getMessage());
                    return;
                }
                success(authResponse);
            }
        });
    }

    private void runRegistration() {
        // A missing photo is sent as an empty avatar string. The e-mail and name are passed
        // exactly as Firebase returns them.
        spiceManager.execute(new CreateRequest(user.getEmail(), user.getDisplayName(),
                        user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : ""),
                new RequestListener<AuthResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        if (isViewAttached()) getView().showError(e);
                    }

                    @Override
                    public void onRequestSuccess(AuthResponse authResponse) {
                        if (authResponse.getSuccess() != RequestService.CODE_COMPLITE) {
                            if (isViewAttached())
                                getView().showError(authResponse.getMessage());
                            return;
                        }
                        success(authResponse);
                    }
                });
    }

    private void success(AuthResponse authResponse) {
        // Ads are turned on only when the server reports ads as 0.
        mSettings.setShowAds(authResponse.getAds() == 0);
        mSettings.save();
        updateUser(authResponse.getUser());
        if (isViewAttached()) getView().finishLoad();
        // Profile data is stored before leaving the screen, so the next screen reads the updated
        // Settings.
        startMainGame();
    }

    private void updateUser(User user) {
        // A response without a user skips all storage, but success still closes the screen.
        if (user == null) return;
        // The level is the total number of wins. For example, 3 wins as black and 4 as white give
        // level 7.
        mSettings.setLevel(user.getGameWinBlack() + user.getGameWinWhite());
        // An empty avatar URL is stored as null.
        mSettings.setAvatarUrl(user.getAvatarUrl().isEmpty() ? null : user.getAvatarUrl());
        mSettings.setId(user.getId());
        mSettings.setUuid(user.getUuid());
        mSettings.setPlayerOneName(user.getName());
        mSettings.save();
        by.quavovio.chess.dao.model.User userDB = new by.quavovio.chess.dao.model.User();
        userDB.setIdUser(user.getUuid());
        userDB.setName(user.getName());
        // The stored level is read back from mSettings, so it matches the sum just saved.
        userDB.setLevel(mSettings.getLevel());
        userDB.setGame_only_white(user.getGameOnlyWhite());
        userDB.setGame_only_black(user.getGameOnlyBlack());
        userDB.setGame_win_white(user.getGameWinWhite());
        userDB.setGame_win_black(user.getGameWinBlack());
        userDB.setGame_lose_win_black(user.getGameLoseWinBlack());
        userDB.setGame_lose_win_white(user.getGameLoseWinWhite());
        userDB.setGame_lose_black(user.getGameLoseBlack());
        userDB.setGame_lose_white(user.getGameLoseWhite());
        userDB.setTotal(user.getTotal());
        final UserDBService userDBService = DaoServiceFactory
                .getInstance().getService(UserDBService.class);
        // Saves the server's game counters into the local database through the DAO factory's
        // UserDBService.
        userDBService.save(userDB);
    }

    private void startMainGame() {
        destroyGoogle();
        // Set before leaving, so auth events that arrive after the screen closes do not start
        // another server login.
        isOpen = false;
        mNavigationHandler.hideSoftKeyboard();
        ((Activity) mContext).onBackPressed();
    }

    /**
     * Saves the Firebase uid together with whatever GCM token has arrived so far.
     */
    private void updTokens(String fbToken) {
        mSettings.setGcmToken(tokenGCM);
        mSettings.setFbToken(fbToken);
        mSettings.save();
    }

    public void authSocial(String fbToken, String name, String email, String avatar) {
        // Repeats the listener's provider check because authVk calls this method directly. When
        // none of the four social ids is stored, the call returns before any loader or request
        // starts.
        boolean isCorrectToken = !(mSettings.getIdTwitterToken() == null
                && mSettings.getIdGoogleToken() == null && mSettings.getIdFacebookToken() == null
                && mSettings.getIdVkToken() == null);
        if (!isCorrectToken) return;
        if (isViewAttached()) getView().startLoad();
        updTokens(fbToken);
        spiceManager.execute(new CreateSocialRequest(name, email, avatar),
                new RequestListener<AuthResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        if (isViewAttached()) {
                            isStartAuth = false;
                            getView().finishLoad();
                        }
                    }

                    @Override
                    public void onRequestSuccess(AuthResponse authResponse) {
                        // A server refusal shows the message and stops the loader, but leaves
                        // isStartAuth set, so the listener will not retry on its own.
                        if (authResponse.getSuccess() != RequestService.CODE_COMPLITE) {
                            if (isViewAttached()) {
                                getView().showError(authResponse.getMessage());
                                getView().finishLoad();
                            }
                            return;
                        }
                        success(authResponse);
                    }
                });
    }

    @Override
    public void showBlock(View mView, Animation animation) {
        // An already visible block is left alone so its entrance animation is not restarted.
        if (mView.getVisibility() == View.VISIBLE) return;
        mView.setVisibility(View.VISIBLE);
        mView.startAnimation(animation);
    }

    public void runForgotPassword(EditText mEmailField) {
        final String email = mEmailField.getText().toString().trim();
        // Uses the same e-mail check and error styling as createUser.
        if (!CorrectDataUtil.isValidEmail(email)) {
            mEmailField.setBackgroundResource(R.drawable.background_edit_error);
            mEmailField.startAnimation(animError);
            return;
        } else {
            mEmailField.setBackgroundResource(R.drawable.background_edit);
        }
        if (isViewAttached()) getView().startLoad();
        mNavigationHandler.hideSoftKeyboard();
        firebaseAuth.sendPasswordResetEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (isViewAttached()) {
                            getView().finishLoad();
                            // The confirmation is shown through showError only when the reset mail
                            // was sent. A failed task just stops the loader here and in the
                            // failure listener.
                            if (task.isSuccessful()) {
                                getView().showError(mContext.getString(R.string.forgot_password_yes));
                            }
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (isViewAttached()) {
                            getView().finishLoad();
                        }
                    }
                });
    }

    @Override
    public void attachView(AuthView mvpView) {
        // The listener is added before the base attach. Firebase calls a newly added listener with
        // the current state, so a user who is already signed in can continue straight away.
        firebaseAuth.addAuthStateListener(mAuthListener);
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        startSpice();
        super.attachView(mvpView);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The listener is removed and the Google client released, so no auth callbacks arrive
        // after the view is gone.
        super.detachView(retainInstance);
        if (mAuthListener != null) {
            firebaseAuth.removeAuthStateListener(mAuthListener);
        }
        destroyGoogle();
    }

}
