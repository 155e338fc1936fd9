package liya.footballlogoquizchallenge;

/**
 * BasePresenter interface.
 * This interface should be implemented by all presenters in this app.
 */
public interface BasePresenter {

    /**
     * Pair with unsubscribe, and release there what is acquired here.
     */
    void subscribe();

    void unsubscribe();
}
