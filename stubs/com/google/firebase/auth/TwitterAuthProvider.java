// Stand-in for Firebase Authentication's Twitter provider (com.google.firebase.auth.TwitterAuthProvider).
package com.google.firebase.auth;

public class TwitterAuthProvider {

    /** The token names the account; the secret is not checked here. */
    public static AuthCredential getCredential(String token, String secret) {
        return new AuthCredential("twitter.com", token);
    }
}
