package com.google.firebase.auth;

/** Stand-in for Firebase Auth's AuthCredential (no Firebase project on this machine). */
public class AuthCredential {

    final String mIdToken;

    AuthCredential(String idToken) {
        mIdToken = idToken;
    }
}
