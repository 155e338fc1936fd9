package com.google.firebase.auth;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Auth (no Firebase project on this machine). signInWithCredential
 * answers at once: a credential holding an id token signs in a user (uid derived from the
 * token), notifies the state listeners and gives a successful task; one without fails.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> mListeners = new CopyOnWriteArrayList<>();

    private FirebaseUser mCurrentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        // Unlike Firebase, adding a listener does not call it at once with the current state.
        mListeners.add(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        mListeners.remove(listener);
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (TextUtils.isEmpty(credential.mIdToken)) {
            Log.w("FirebaseAuth", "credential without id token refused");
            return new Task<>(false);
        }
        // The uid follows the id token rather than the account, unlike Firebase.
        mCurrentUser = new FirebaseUser(UUID.nameUUIDFromBytes(credential.mIdToken.getBytes()).toString());
        for (AuthStateListener listener : mListeners) {
            listener.onAuthStateChanged(this);
        }
        return new Task<>(true);
    }
}
