package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's GoogleAuthProvider (no Firebase project on this machine): the
 * credential keeps the Google id token only; the access token is not used.
 */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
