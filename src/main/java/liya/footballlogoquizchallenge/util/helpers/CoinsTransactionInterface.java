/*
 * Callbacks through which CoinsHelper reports, on the UI scheduler, whether the remote coin add or
 * consume call succeeded.
 */
package liya.footballlogoquizchallenge.util.helpers;

public interface CoinsTransactionInterface {

    void successCoinsStoreInRemote();

    void failedCoinsStoreInRemote();

    void successCoinsConsumeInRemote();

    void failedCoinsConsumeInRemote();
}
