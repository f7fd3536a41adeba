// Stand-in for Google Sign-In's entry point (com.google.android.gms.auth.api.Auth): the sign-in
// screen is the SignInStandInActivity, which can't sign anyone in and answers "not signed in".
package com.google.android.gms.auth.api;

import android.content.Intent;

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

        /** No account ever comes back from the stand-in screen, whatever the intent holds. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null);
        }
    }
}
