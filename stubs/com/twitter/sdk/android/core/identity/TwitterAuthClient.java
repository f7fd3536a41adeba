// Stand-in for Twitter sign-in (com.twitter.sdk.android.core.identity.TwitterAuthClient): neither
// the Twitter app nor its web sign-in can be reached here, so authorize signs in the device's
// Twitter account (type com.twitter.android.auth.login) from Android's AccountManager and hands a
// session with its token and secret to the caller's callback. With no such account it ends at
// once with failure, as the real client does when it cannot start either.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import by.quavovio.chess.stub.accounts.ProviderAccount;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final ProviderAccount account = ProviderAccount.signIn(activity, "com.twitter.android.auth.login");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account != null) {
                    callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(account.token, account.secret))));
                } else {
                    callback.failure(new TwitterException("Authorize failed: no Twitter account on this device"));
                }
            }
        });
    }

    /** No Twitter screen is ever opened, so no result is its to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
