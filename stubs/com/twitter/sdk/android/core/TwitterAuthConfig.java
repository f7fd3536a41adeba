// Stand-in for Twitter's app credentials (com.twitter.sdk.android.core.TwitterAuthConfig): no-op,
// as no Twitter server is called.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
