// Stand-in for Google's sign-in screen: it can't reach Google, so it closes at once with
// RESULT_CANCELED and an empty result intent, as the real screen does when sign-in does not
// complete. Declared in the app's manifest.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
