/*
 * Keeps the player's coin balance in shared preferences and mirrors each change on the server
 * through UserRepository. The local balance is written first; the remote call then runs on the
 * computation scheduler, and its result reaches a CoinsTransactionInterface on the UI scheduler. A
 * failed remote call only triggers the failure callback and leaves the local balance as written.
 * getInstance keeps one instance whose dependencies come from the first call.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import io.reactivex.observers.DisposableObserver;

import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

import okhttp3.ResponseBody;

import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_COINS;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_NAME;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_USER_ID;

public class CoinsHelper {

    @Nullable
    private static CoinsHelper INSTANCE;
    private final UserRepository userRepository;
    private final SharedPreferences prefs;
    private final BaseSchedulerProvider schedulerProvider;

    private CoinsHelper(Context context, UserRepository userRepository, BaseSchedulerProvider schedulerProvider) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.userRepository = userRepository;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Arguments passed after the first call are ignored, because the existing instance is
     * returned.
     */
    public static synchronized CoinsHelper getInstance(Context context, UserRepository userRepository,
                                                       BaseSchedulerProvider schedulerProvider) {
        if (INSTANCE == null) {
            INSTANCE = new CoinsHelper(context, userRepository, schedulerProvider);
        }

        return INSTANCE;
    }

    /**
     * Returns 0 when no balance has been stored.
     */
    public int getCoins() {
        return prefs.getInt(PREFS_COINS, 0);
    }

    /**
     * Equal counts as enough: a balance of 10 and a cost of 10 returns true.
     */
    public boolean haveEnoughCoins(int coinsCost) {
        return prefs.getInt(PREFS_COINS, 0) >= coinsCost;
    }

    /**
     * The balance is not checked against the cost first, and the local value is clamped at 0: a
     * balance of 3 minus 5 stores 0, while the server is still told that 5 were consumed.
     */
    public void consumeCoins(int coinsToConsume, final CoinsTransactionInterface coinsTransactionInterface) {
        int coins = getCoins();
        coins -= coinsToConsume;

        if (coins < 0) {
            coins = 0;
        }

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_COINS, coins);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getCoins sees the new value right away.
        editor.apply();

        // remote consumption
        userRepository.consumeCoins(prefs.getString(PREFS_USER_ID, ""), coinsToConsume)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // nothing to do
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        coinsTransactionInterface.failedCoinsConsumeInRemote();
                    }

                    // Success for consumption is reported on completion, whereas addCoins reports
                    // success on the first emitted response.
                    @Override
                    public void onComplete() {
                        coinsTransactionInterface.successCoinsConsumeInRemote();
                    }
                });
    }

    /**
     * No upper limit is applied; isRatingCoins is passed through to the repository call unchanged.
     */
    public void addCoins(int coinsToWin, final CoinsTransactionInterface coinsTransactionInterface, boolean isRatingCoins) {
        int coins = getCoins();

        coins += coinsToWin;

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PREFS_COINS, coins);
        editor.apply();

        // remote storing
        userRepository.addCoins(prefs.getString(PREFS_USER_ID, ""), coinsToWin, isRatingCoins)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    // Success fires only if the response Observable emits an item; completing with
                    // no item reports neither success nor failure.
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        coinsTransactionInterface.successCoinsStoreInRemote();
                    }

                    @Override
                    public void onError(Throwable e) {
                        coinsTransactionInterface.failedCoinsStoreInRemote();
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // nothing to do
                    }
                });


    }
}
