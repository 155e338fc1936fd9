package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (not on this machine): a task that is already
 * complete, so a listener added to it runs at once, on the caller's thread.
 */
public class Task<TResult> {

    private final boolean mSuccessful;

    public Task(boolean successful) {
        mSuccessful = successful;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
