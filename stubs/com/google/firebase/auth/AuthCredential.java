// Stand-in for Firebase Authentication's credential (com.google.firebase.auth.AuthCredential):
// a social provider's name with its token.
package com.google.firebase.auth;

public class AuthCredential {

    final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
