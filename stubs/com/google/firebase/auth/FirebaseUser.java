// Stand-in for Firebase Authentication's user (com.google.firebase.auth.FirebaseUser): an
// account kept in memory by the FirebaseAuth stand-in.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid = UUID.randomUUID().toString().replace("-", "");
    private String email;
    final String password;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(FirebaseAuth auth, String email, String password) {
        this.auth = auth;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /**
     * This never fails for a stale sign-in or a malformed address, as Firebase can; it only
     * refuses an email owned by another account.
     */
    public Task<Void> updateEmail(String newEmail) {
        FirebaseUser owner = auth.emailAccounts.get(newEmail);
        if (owner != null && owner != this) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (email != null && password != null) {
            auth.emailAccounts.remove(email);
            auth.emailAccounts.put(newEmail, this);
        }
        email = newEmail;
        return Tasks.forResult(null);
    }

    /** Only the fields the request sets are changed. */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // A name or photo left null is kept as it was, where Firebase clears a field whose value
        // is set to null.
        if (request.displayName != null) {
            displayName = request.displayName;
        }
        if (request.photoUri != null) {
            photoUrl = request.photoUri;
        }
        return Tasks.forResult(null);
    }
}
