// Stand-in for Google Sign-In's entry point (com.google.android.gms.auth.api.Auth): the sign-in
// screen is the SignInStandInActivity, which signs in the device's Google account, if it has one.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {

    public static final Object GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInStandInActivity.class);
        }

        /** The account the stand-in screen signed in, or none where it closed without an ID token. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String idToken = data == null ? null : data.getStringExtra(SignInStandInActivity.EXTRA_ID_TOKEN);
            return new GoogleSignInResult(idToken == null ? null : new GoogleSignInAccount(idToken));
        }
    }
}
