// Stand-in for Twitter sign-in (com.twitter.sdk.android.core.identity.TwitterAuthClient): neither
// the Twitter app nor its web sign-in can be reached here, so authorize ends at once with failure
// on the caller's callback, as the real client does when it cannot start either.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException("Authorize failed: Twitter sign-in is not available"));
            }
        });
    }

    /** No Twitter screen is ever opened, so no result is its to handle. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
