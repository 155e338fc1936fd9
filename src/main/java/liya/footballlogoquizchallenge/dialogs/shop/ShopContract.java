/*
 * Declares the two halves of the shop dialog's view–presenter pair. The view lists offers, shows
 * toasts and coin totals, opens the purchase and store screens and forwards purchase results. The
 * presenter takes offer clicks and those results, hides the rating offer before showing when it is
 * used up, and releases its resources in destroy.
 */
package liya.footballlogoquizchallenge.dialogs.shop;

import android.app.PendingIntent;
import android.content.Intent;

import java.util.List;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;
import liya.footballlogoquizchallenge.data.entity.CoinOffer;

public interface ShopContract {

    interface View extends BaseView<Presenter> {

        void hideRatingButton();

        void showRatingPanel();

        void openBuyingModal(PendingIntent pendingIntent);

        void updateCoins(int coins);

        void showFailurePurchase();

        void onDestroy();

        void showNotEnoughCoins();

        void showErrorConvertingCoinsToLife();

        void showSuccessConvertingCoinsToLife();

        void showOffers(List<CoinOffer> offers);

        void purchaseResult(int requestCode, int resultCode, Intent data);

        void toggleShopDialog();
    }

    interface Presenter extends BasePresenter {
        void destroy();

        void offerClicked(CoinOffer offer);

        void result(int requestCode, int resultCode, Intent data);

        void checkRatingButtonStatus();
    }
}
