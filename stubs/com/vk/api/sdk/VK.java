// Stand-in for the VK SDK (com.vk.api.sdk.VK): VK's sign-in screen is the VKAuthStandInActivity,
// which signs in the device's VK account; its result then reaches the caller's VKAuthCallback as
// a log-in with that account's token, or, where the screen closed cancelled, as a failed log-in,
// as the real SDK reports a cancelled one.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKAuthStandInActivity;
import com.vk.api.sdk.auth.VKScope;

import java.util.Collection;

public class VK {

    private static final int AUTH_REQUEST_CODE = 2820;
    private static final int AUTH_CANCELED = 1;

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, Collection<VKScope> scopes) {
        activity.startActivityForResult(new Intent(activity, VKAuthStandInActivity.class), AUTH_REQUEST_CODE);
    }

    /** True when the result was VK's. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != AUTH_REQUEST_CODE) {
            return false;
        }
        String token = data.getStringExtra(VKAuthStandInActivity.EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onLogin(new VKAccessToken(data.getIntExtra(VKAuthStandInActivity.EXTRA_USER_ID, 0), token,
                    data.getStringExtra(VKAuthStandInActivity.EXTRA_EMAIL)));
        } else {
            callback.onLoginFailed(AUTH_CANCELED);
        }
        return true;
    }
}
