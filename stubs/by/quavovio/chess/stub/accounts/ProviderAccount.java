// Stand-in helper shared by the sign-in stand-ins (Google, Facebook, Twitter, VK) and the Firebase
// Auth stand-in: the device's account of a provider, from Android's AccountManager, with the
// tokens issued for it. Each account gets its own random token and secret on its first sign-in,
// kept with the account, so it signs in the same way again. No provider server is called.
package by.quavovio.chess.stub.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ProviderAccount {

    private static final Map<String, ProviderAccount> byToken = new ConcurrentHashMap<>();

    /** The account's display name: its user data "name", else the part of its email before '@'. */
    public final String name;
    public final String email;
    public final String token;
    public final String secret;

    private ProviderAccount(String name, String email, String token, String secret) {
        this.name = name;
        this.email = email;
        this.token = token;
        this.secret = secret;
    }

    /** The device's first account of the given type with its tokens, or null where it has none. */
    public static ProviderAccount signIn(Context context, String type) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType(type);
        if (accounts.length == 0) {
            return null;
        }
        Account account = accounts[0];
        String name = manager.getUserData(account, "name");
        if (name == null) {
            name = account.name.contains("@") ? account.name.substring(0, account.name.indexOf('@')) : account.name;
        }
        ProviderAccount signedIn = new ProviderAccount(name, account.name,
                issue(manager, account, "token"), issue(manager, account, "secret"));
        byToken.put(signedIn.token, signedIn);
        return signedIn;
    }

    /** The account the token was issued for, or null for a token no stand-in issued. */
    public static ProviderAccount byToken(String token) {
        return byToken.get(token);
    }

    private static String issue(AccountManager manager, Account account, String tokenType) {
        String token = manager.peekAuthToken(account, tokenType);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            manager.setAuthToken(account, tokenType, token);
        }
        return token;
    }
}
