// Stand-in for VK's sign-in screen: it can't reach VK, so it closes at once with RESULT_CANCELED
// and an empty result intent. Declared in the app's manifest.
package com.vk.api.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VKAuthStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
