// Stand-in for Google's sign-in screen: it can't reach Google, so it signs in the device's first
// Google account (type com.google) from Android's AccountManager, and closes at once with
// RESULT_OK and that account's ID token in the result intent. With no Google account on the
// device it closes with RESULT_CANCELED and an empty result intent, as the real screen does when
// sign-in does not complete. Declared in the app's manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import by.quavovio.chess.stub.accounts.ProviderAccount;

public class SignInStandInActivity extends Activity {

    public static final String EXTRA_ID_TOKEN = "idToken";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProviderAccount account = ProviderAccount.signIn(this, "com.google");
        if (account == null) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_TOKEN, account.token));
        }
        finish();
    }
}
