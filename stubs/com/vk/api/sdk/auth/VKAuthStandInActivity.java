// Stand-in for VK's sign-in screen: it can't reach VK, so it signs in the device's VK account
// (type com.vkontakte.account) from Android's AccountManager and closes at once with RESULT_OK and
// that account's user id, access token and email in the result intent. With no such account it
// closes with RESULT_CANCELED and an empty result intent. Declared in the app's manifest.
package com.vk.api.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import by.quavovio.chess.stub.accounts.ProviderAccount;

public class VKAuthStandInActivity extends Activity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_EMAIL = "email";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProviderAccount account = ProviderAccount.signIn(this, "com.vkontakte.account");
        if (account == null) {
            setResult(RESULT_CANCELED, new Intent());
        } else {
            // the user id is made from the account's token, so it stays the same for the account
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_USER_ID, account.token.hashCode() & Integer.MAX_VALUE)
                    .putExtra(EXTRA_ACCESS_TOKEN, account.token)
                    .putExtra(EXTRA_EMAIL, account.email));
        }
        finish();
    }
}
