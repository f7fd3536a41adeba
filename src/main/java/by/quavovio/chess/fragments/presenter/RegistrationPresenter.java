/*
 * Runs the sign-up form: it checks the name and email fields, creates or updates the Firebase
 * account, then registers the user on the server and stores the returned profile locally.
 * createUser validates input and hands off to updateEmail, which picks one of three paths
 * depending on the current Firebase user. Each path leads to runRegistration, whose success stores
 * settings, saves a User row and opens MainFragment as the root screen. The password comes from
 * the psw field and the messaging token from an asynchronous fetch in the constructor. Firebase
 * auth listeners are attached with the view and removed after it detaches.
 */
package by.quavovio.chess.fragments.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import by.quavovio.chess.R;
import by.quavovio.chess.dao.model.User;
import by.quavovio.chess.db.DaoServiceFactory;
import by.quavovio.chess.db.UserDBService;
import by.quavovio.chess.fragments.MainFragment;
import by.quavovio.chess.fragments.views.RegistrationView;
import by.quavovio.chess.net.RequestService;
import by.quavovio.chess.net.request.CreateRequest;
import by.quavovio.chess.net.response.AuthResponse;
import by.quavovio.chess.util.CorrectDataUtil;
import by.quavovio.chess.util.Settings;
import by.quavovio.chess.util.TagUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

public class RegistrationPresenter extends BaseImagePresenter<RegistrationView> {

    public static final String TAG_EMAIL = "email";
    public static final String TAG_PSW = "psw";
    public static final String ERROR_EMAIL_ALREADY_IN_USE = "ERROR_EMAIL_ALREADY_IN_USE";

    /**
     * Password used for account creation and sign-in; it starts empty and is refilled from saved
     * state in initData.
     */
    private String psw = "";
    private String tokenGCM;
    protected Animation animError;

    public RegistrationPresenter(Context context){
        super(context);
        initToken();
        photoUtil.init(mContext);
        initAuthListener();
    }

    /**
     * The token arrives asynchronously, and tokenGCM stays null until the task succeeds. If the
     * fetch has not finished, null is what createNewUser stores.
     */
    private void initToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        tokenGCM = task.getResult();
                    }
                });
    }

    @Override
    public void attachView(RegistrationView mView) {
        // The auth listener comes first, then the request manager, so both are live before the
        // view is attached; detachView removes auth only after the base detach.
        attachAuth();
        startSpice();
        super.attachView(mView);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        detachAuth();
    }

    public void initData(Bundle savedInstanceState) {
        // Settings are fetched and restored here, replacing any earlier instance, and the error
        // shake animation used by createUser is loaded.
        mSettings = Settings.getInstance();
        mSettings.restore();
        animError = AnimationUtils.loadAnimation(mContext, R.anim.error_edit_text);
        // After recreation the typed email and password come back from the bundle; on a first
        // start signInLast runs instead.
        if (savedInstanceState != null) {
            String email = savedInstanceState.getString(TAG_EMAIL);
            psw = savedInstanceState.getString(TAG_PSW);
            if (isViewAttached())
                getView().initEmail(email);
        }else {
            signInLast();
        }
    }

    public void createUser(EditText email, EditText name) {
        String emailStr = email.getText().toString().trim();
        String nameStr = name.getText().toString().trim();
        // A name for which isValidSize reports true is flagged, and the flow stops before the
        // email is checked, so only one field is marked per attempt.
        if (CorrectDataUtil.isValidSize(nameStr, 1)) {
            name.setBackgroundResource(R.drawable.background_edit_error);
            name.startAnimation(animError);
            return;
        }

        // Each field's normal background is restored once it passes, clearing a mark left by an
        // earlier attempt.
        name.setBackgroundResource(R.drawable.background_edit);
        if (!CorrectDataUtil.isValidEmail(emailStr)) {
            email.setBackgroundResource(R.drawable.background_edit_error);
            email.startAnimation(animError);
            return;
        }

        email.setBackgroundResource(R.drawable.background_edit);

        updateEmail(emailStr, nameStr);
    }

    private void updateEmail(final String email, final String name){
        // No current user means a new account, and the same email needs only the profile update; a
        // different email is changed first. The completion listener runs updateUserFb whether the
        // email change succeeded or failed, and lFail also receives failures.
        if (user == null) {
            createNewUser(email, name);
        } else if (user.getEmail().equals(email)) {
            updateUserFb(email, name);
        } else {
            user.updateEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    updateUserFb(email, name);
                }
            }).addOnFailureListener(lFail);
        }
    }

    private void updateUserFb(final String email, final String name){
        if (user == null)
            return;
        // A missing avatar URL is replaced by EMPTY_AVATAR so Uri.parse gets a value; the
        // replacement stays in the field for runRegistration.
        if (urlAvatar == null){
            urlAvatar = TagUtil.EMPTY_AVATAR;
        }
        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(name)
                .setPhotoUri(Uri.parse(urlAvatar))
                .build();

        // runRegistration follows on completion, whether or not the profile update succeeded.
        user.updateProfile(profileUpdates)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        runRegistration(email, name);
                    }
                }).addOnFailureListener(lFail);
    }

    private void createNewUser(final String email, final String name){
        showHideLoad(true);
        // Both listeners fire on a failed task: this one handles the failure, and the completion
        // listener below exits early when the task holds an exception.
        firebaseAuth.createUserWithEmailAndPassword(email, psw).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // An existing account is signed in and registered on the server instead
                if (e instanceof FirebaseAuthException
                        && ((FirebaseAuthException) e).getErrorCode()
                        .equals(ERROR_EMAIL_ALREADY_IN_USE)) {
                    // The sign-in is tried only while the view is attached. This path goes
                    // straight to runRegistration and skips the settings writes and profile update
                    // below; any other failure just hides the loader.
                    if (isViewAttached()) {
                        firebaseAuth.signInWithEmailAndPassword(email, psw)
                                .addOnCompleteListener(signIn -> {
                                    if (signIn.isSuccessful() && signIn.getResult() != null
                                            && signIn.getResult().getUser() != null) {
                                        user = signIn.getResult().getUser();
                                        runRegistration(email, name);
                                    } else {
                                        showHideLoad(false);
                                    }
                                });
                        return;
                    }
                }

                showHideLoad(false);
            }

        }).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.getException() != null)
                    return;
                // The Firebase uid, messaging token, email and password are saved before the
                // profile update starts.
                user = task.getResult().getUser();
                if (user == null) {
                    showHideLoad(false);
                    return;
                } else {

                    mSettings.setFbToken(user.getUid());
                    mSettings.setGcmToken(tokenGCM);
                    mSettings.setIdEmailToken(email);
                    mSettings.setIdPasswordToken(psw);
                    mSettings.save();
                }
                updateUserFb(email, name);
            }
        });
    }

    private void runRegistration(final String email, final String name) {
        showHideLoad(true);
        if (urlAvatar == null){
            urlAvatar = TagUtil.EMPTY_AVATAR;
        }
        spiceManager.execute(new CreateRequest(email, name, urlAvatar), new RequestListener<AuthResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isViewAttached()) {
                    getView().showError(spiceException);
                }
            }

            @Override
            public void onRequestSuccess(AuthResponse response) {
                if (response.getSuccess() != RequestService.CODE_COMPLITE) {
                    if (isViewAttached()) {
                        getView().showError(response.getMessage());
                    }
                } else {
                    success(response);
                }
            }
        });
    }

    @Override
    protected void initAvatar(String url) {
        if (isViewAttached())
            getView().initAvatar(url);
    }

    /**
     * Level is the sum of wins with both colours; for example, 3 wins with black and 4 with white
     * give 7. Ads stay on only when the reply's ads value is 0, and an empty avatar URL becomes
     * EMPTY_AVATAR.
     */
    private void success(AuthResponse response) {

        mSettings.setLevel(response.getUser().getGameWinBlack() + response.getUser().getGameWinWhite());
        mSettings.setAvatarUrl(response.getUser().getAvatarUrl().isEmpty() ?
                TagUtil.EMPTY_AVATAR:
                response.getUser().getAvatarUrl());
        mSettings.setId(response.getUser().getId());
        mSettings.setUuid(response.getUser().getUuid());
        mSettings.setPlayerOneName(response.getUser().getName());
        mSettings.setShowAds(response.getAds() == 0);
        mSettings.save();

        // The server's game counters are copied into a local User row keyed by the server uuid.
        User dUser = new User();
        dUser.setIdUser(response.getUser().getUuid());
        dUser.setName(response.getUser().getName());
        dUser.setGame_only_white(response.getUser().getGameOnlyWhite());
        dUser.setGame_only_black(response.getUser().getGameOnlyBlack());
        dUser.setGame_win_white(response.getUser().getGameWinWhite());
        dUser.setGame_win_black(response.getUser().getGameWinBlack());
        dUser.setGame_lose_win_black(response.getUser().getGameLoseWinBlack());
        dUser.setGame_lose_win_white(response.getUser().getGameLoseWinWhite());
        dUser.setGame_lose_black(response.getUser().getGameLoseBlack());
        dUser.setGame_lose_white(response.getUser().getGameLoseWhite());
        dUser.setTotal(response.getUser().getTotal());
        DaoServiceFactory.getInstance().getService(UserDBService.class).save(dUser);

        showHideLoad(false);
        // Opening MainFragment as a root fragment comes last, after the settings and the database
        // row are written.
        mNavigationHandler.openRootFragment(MainFragment.class, null);
    }

    @Override
    protected void showHideLoad(boolean start) {
        if (isViewAttached())
            getView().finishLoad(start);
    }

    @Override
    protected void finishLoad(boolean success) {
        if (isViewAttached())
            getView().finishLoad(success);
    }

    @Override
    public void showBlock(View block, Animation anim) {
        // An already visible block is left alone, so its animation is not restarted.
        if (block.getVisibility() == View.VISIBLE)
            return;
        block.setVisibility(View.VISIBLE);
        block.startAnimation(anim);
    }
}
