/*
 * Lets presenters take their background and UI schedulers from whichever implementation they are
 * given.
 */
package liya.footballlogoquizchallenge.util.schedulers;

import android.support.annotation.NonNull;

import io.reactivex.Scheduler;

/**
 * Allow providing different types of schedulers.
 */
public interface BaseSchedulerProvider {

    @NonNull
    Scheduler computation();

    @NonNull
    Scheduler ui();
}
