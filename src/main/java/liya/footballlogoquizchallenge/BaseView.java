package liya.footballlogoquizchallenge;

import android.content.Context;

/**
 * Base view. Make all views has context.
 */
public interface BaseView<T> {

    /**
     * Lets a presenter reach a Context through its view alone.
     */
    Context getApplicationContext();

}
