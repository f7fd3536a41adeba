// Stand-in for Facebook Login (com.facebook.login.LoginManager): Facebook's login screen can't be
// opened here, so a log-in attempt signs in the device's Facebook account (type
// com.facebook.auth.login) from Android's AccountManager and hands its access token to the
// registered callback's onSuccess. With no such account it ends with onError, as the real manager
// does when its screen cannot start.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import by.quavovio.chess.stub.accounts.ProviderAccount;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final ProviderAccount account = ProviderAccount.signIn(activity, "com.facebook.auth.login");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (account != null) {
                    target.onSuccess(new LoginResult(new AccessToken(account.token)));
                } else {
                    target.onError(new FacebookException("Log in attempt failed: no Facebook account on this device"));
                }
            }
        });
    }
}
