package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (no Firebase project on this machine); the app only
 * names it as a task's result type.
 */
public interface AuthResult {
}
