// Stand-in for the Twitter kit (com.twitter.sdk.android.Twitter) that Fabric starts: no-op; Twitter
// sign-in is the TwitterAuthClient stand-in.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

public class Twitter {

    public Twitter(TwitterAuthConfig authConfig) {
    }
}
