/*
 * Handles the Rate button: it opens the store page, closes the dialog, and three seconds later
 * grants the rating reward once. The prefs_user_rated flag in football_logo_prefs guards the
 * reward. The presenter sets that flag after adding the coins, and ReviewDialog reads it to stop
 * showing. Of the CoinsTransactionInterface callbacks, the consume results are printed and the
 * store results do nothing.
 */
package liya.footballlogoquizchallenge.dialogs.review;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.CoinsHelper;
import liya.footballlogoquizchallenge.util.helpers.CoinsTransactionInterface;

public class ReviewPresenter implements ReviewContract.Presenter, CoinsTransactionInterface {

    private final ReviewContract.View mReviewView;

    private final CoinsHelper coinsHelper;
    private final Context context;

    public ReviewPresenter(Context context, ReviewContract.View reviewView, CoinsHelper coinsHelper) {
        mReviewView = reviewView;
        this.context = context;
        this.coinsHelper = coinsHelper;
    }

    @Override
    public void reviewClicked() {
        mReviewView.showRatingPanel();
        mReviewView.closeDialog();

        // Interval and duration are both 3000 ms, so onTick has no work; onFinish runs once, about
        // 3 s after the click, whether or not the user actually rated.
        CountDownTimer countDownTimer = new CountDownTimer(3000,3000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                // The flag limits the reward to one grant; a timer from a second click finds it
                // set, since apply updates the in-memory prefs at once.
                if (!context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE).getBoolean("prefs_user_rated", false)) {
                    coinsHelper.addCoins(AppConf.RATING_REWARD_COINS, ReviewPresenter.this, true);

                    SharedPreferences.Editor editor = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("prefs_user_rated", true);
                    editor.apply();

                    // Sends the helper's current total to the view, which forwards it to the
                    // OfferInterface host.
                    mReviewView.updateCoinsUi(coinsHelper.getCoins());
                }
            }
        };

        countDownTimer.start();
    }

    @Override
    public void successCoinsConsumeInRemote() {
        System.out.println("success saving coins into remote db");
    }

    @Override
    public void failedCoinsConsumeInRemote() {
        System.out.println("error saving coins into remote db");
    }

    @Override
    public void successCoinsStoreInRemote() {
    }

    @Override
    public void failedCoinsStoreInRemote() {
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
