/*
 * Wraps an AlertDialog that lists coin offers and serves as the shop's view. The constructor
 * builds a ShopPresenter, which starts binding to the billing service, and an empty offer adapter
 * that the presenter later fills through showOffers. Row taps and purchase results from the host
 * go to the presenter. The presenter calls back here to show toasts, open the purchase or store
 * screens and push coin totals to the host through offerInterface.
 */
package liya.footballlogoquizchallenge.dialogs.shop;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.data.entity.CoinOffer;
import liya.footballlogoquizchallenge.dialogs.adapter.OfferClickListener;
import liya.footballlogoquizchallenge.dialogs.adapter.OfferInterface;
import liya.footballlogoquizchallenge.dialogs.adapter.OffersRecyclerAdapter;

public class ShopDialog implements ShopContract.View, OfferClickListener {

    /**
     * Host that supplies every context used here, receives coin updates and launches the purchase
     * flow.
     */
    private final OfferInterface offerInterface;
    private ShopContract.Presenter presenter;
    private final AlertDialog shopDialog;
    private final RecyclerView mRecyclerView;
    private final OffersRecyclerAdapter offerAdapter;

    public ShopDialog(OfferInterface offerInterface) {
        this.offerInterface = offerInterface;

        // Creating the presenter here starts the billing bind at once, so offers can arrive before
        // the dialog is first shown.
        presenter = new ShopPresenter(offerInterface.getContext(), this, Injection.provideCoinsHelper(offerInterface.getContext()), Injection.provideLivesHelper(offerInterface.getContext()));

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) this.offerInterface.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog supplies its own container through
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_shop, null);
        dialogBuilder.setView(dialogView);

        mRecyclerView = dialogView.findViewById(R.id.my_recycler_view);
        // Lets the list skip re-measuring itself when the adapter's contents change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.offerInterface.getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Starts empty, and showOffers fills it once the presenter has queried prices, so a dialog
        // opened before then shows no rows.
        offerAdapter = new OffersRecyclerAdapter(new ArrayList<CoinOffer>(), this);
        mRecyclerView.setAdapter(offerAdapter);

        shopDialog = dialogBuilder.create();
        // Requested after create but before the first show, when the dialog installs its content;
        // window features can't be requested after that.
        shopDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void toggleShopDialog() {
        // The rating flag is checked on every toggle, so the rating row is hidden once the reward
        // is granted, even though the dialog was built earlier.
        presenter.checkRatingButtonStatus();
        if (shopDialog.isShowing()) {
            shopDialog.dismiss();
        } else {
            shopDialog.show();
        }
    }

    @Override
    public void openBuyingModal(PendingIntent pendingIntent) {
        try {
            // Request code 1001 must match the value ShopPresenter.result checks, and the outcome
            // reaches the presenter only through purchaseResult. The empty fill-in intent and zero
            // flags leave the purchase intent as the service built it.
            offerInterface.startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRatingPanel() {
        // Builds the store link from this app's package name, so no id is hard-coded.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            getApplicationContext().startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // When nothing handles the market: scheme, the same listing opens by web URL instead.
            getApplicationContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    @Override
    public void hideRatingButton() {
        offerAdapter.hideRatingOffers();
    }

    @Override
    public void updateCoins(int coins) {
        // Coin totals are not shown in the dialog itself but pushed to the host.
        offerInterface.coinsUpdated(coins);
    }

    @Override
    public void showFailurePurchase() {
        Toast.makeText(offerInterface.getContext(), "Failure purchase", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showNotEnoughCoins() {
        Toast.makeText(offerInterface.getContext(), getApplicationContext().getString(R.string.not_enough_coins), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorConvertingCoinsToLife() {
        Toast.makeText(offerInterface.getContext(), getApplicationContext().getString(R.string.error_network), Toast.LENGTH_LONG).show();

    }

    @Override
    public void showSuccessConvertingCoinsToLife() {
        Toast.makeText(offerInterface.getContext(), getApplicationContext().getString(R.string.earned_1_life), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showOffers(List<CoinOffer> offers) {
        offerAdapter.replaceData(offers);
    }

    @Override
    public void onOfferClicked(CoinOffer coinOffer) {
        // Rows call back here with their offer, and the presenter picks the action from the offer
        // type.
        presenter.offerClicked(coinOffer);
    }

    @Override
    public void purchaseResult(int requestCode, int resultCode, Intent data) {
        presenter.result(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Must be called when the host goes away so the presenter can unbind the billing service.
        presenter.destroy();
    }

    @Override
    public Context getApplicationContext() {
        // Returns whatever context the host provides; the dialog builder, toasts and store intents
        // all use it.
        return offerInterface.getContext();
    }
}
