// Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): accounts live in
// this process's memory; no Firebase server is called. A social account takes its name and email
// from the device account that the sign-in stand-ins issued its token for. Results come back as
// Tasks whose listeners run on the main looper, like the real service.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import by.quavovio.chess.stub.accounts.ProviderAccount;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Email accounts by email, social accounts by provider and token. */
    final Map<String, FirebaseUser> emailAccounts = new HashMap<>();
    private final Map<String, FirebaseUser> socialAccounts = new HashMap<>();
    private final CopyOnWriteArrayList<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The listener hears the current state once on registration, then each sign-in and sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.addIfAbsent(listener);
        notifyListener(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (emailAccounts.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        FirebaseUser user = new FirebaseUser(this, email, password);
        emailAccounts.put(email, user);
        return signIn(user);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = emailAccounts.get(email);
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD",
                    "The password is invalid."));
        }
        return signIn(user);
    }

    /**
     * A provider's token signs in the account kept for it, made on its first use with the display
     * name and email of the provider account the token was issued for.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.token == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed."));
        }
        String key = credential.provider + ":" + credential.token;
        FirebaseUser user = socialAccounts.get(key);
        if (user == null) {
            ProviderAccount account = ProviderAccount.byToken(credential.token);
            user = new FirebaseUser(this, account == null ? null : account.email, null);
            if (account != null) {
                user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(account.name).build());
            }
            socialAccounts.put(key, user);
        }
        return signIn(user);
    }

    /** No mail leaves this machine: the request only succeeds for a known account. */
    public Task<Void> sendPasswordResetEmail(String email) {
        if (!emailAccounts.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
        notifyListeners();
    }

    private Task<AuthResult> signIn(FirebaseUser user) {
        currentUser = user;
        notifyListeners();
        return Tasks.forResult(new AuthResult(user));
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            notifyListener(listener);
        }
    }

    private void notifyListener(final AuthStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
