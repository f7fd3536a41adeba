// Stand-in for Twitter's callback (com.twitter.sdk.android.core.Callback).
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
