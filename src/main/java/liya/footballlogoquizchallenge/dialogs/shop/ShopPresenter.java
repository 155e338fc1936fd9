/*
 * Runs the shop. It binds to the in-app billing service on construction and, once connected,
 * builds the offer list and consumes any purchases still owned. The list always starts with a life
 * offer and, until the rating reward is granted, a rating offer, followed by the coin packs the
 * service prices. Clicks buy a pack through a purchase intent, spend coins on a life, or open the
 * store and credit a rating reward. Purchase results arrive through result, and coin-helper
 * outcomes come back through the CoinsTransactionInterface callbacks. The shared
 * 'prefs_user_rated' flag limits the rating reward to one grant, and destroy must be called to
 * unbind.
 */
package liya.footballlogoquizchallenge.dialogs.shop;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import liya.footballlogoquizchallenge.data.entity.CoinOffer;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.CoinsHelper;
import liya.footballlogoquizchallenge.util.helpers.CoinsTransactionInterface;
import liya.footballlogoquizchallenge.util.helpers.LifeHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPresenter implements ShopContract.Presenter, CoinsTransactionInterface {
    private final ShopContract.View mShopView;
    /**
     * Null until the connection callback runs and again after a disconnect; every billing call
     * dereferences it.
     */
    private IInAppBillingService mService;
    private final Context context;
    private final CoinsHelper coinsHelper;
    private final LifeHelper lifeHelper;
    /**
     * Rebuilt on each load and holds the list last sent to the view.
     */
    private ArrayList<CoinOffer> offers;
    /**
     * Holds the 'prefs_user_rated' flag read by checkRatingButtonStatus; other methods reopen the
     * same file by name.
     */
    private SharedPreferences prefs;
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Loading offers and clearing owned items both need the service, so they start only
            // here, after binding succeeds.
            mService = IInAppBillingService.Stub.asInterface(service);
            //make api call to get items.
            __loadOffers();
            // A null continuation token asks for the first page of owned items.
            __consumeAllFailedInAppPurchase(null);
        }
    };

    public ShopPresenter(Context context, ShopContract.View shopView, CoinsHelper coinsHelper, LifeHelper lifeHelper) {
        mShopView = shopView;
        this.context = context;
        this.coinsHelper = coinsHelper;
        this.lifeHelper = lifeHelper;
        prefs = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);

        // The action plus an explicit package target the billing service. BIND_AUTO_CREATE starts
        // the service if needed, and the connection arrives later through mServiceConn.
        Intent serviceIntent = new
                Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        context.
                bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    //make sure that we invoke these methods before opening shop dialog
    @Override
    public void checkRatingButtonStatus() {
        if (prefs.getBoolean("prefs_user_rated", false)) {
            mShopView.hideRatingButton(); //if rating over, hide it
        }
    }

    private void __loadOffers() {
        // Product ids whose prices are requested; only ids listed here can appear as paid offers.
        ArrayList<String> skuList = new
                ArrayList<>();
        skuList.add("50_coins");
        skuList.add("120_coins");
        skuList.add("260_coins");
        skuList.add("560_coins");
        skuList.add("1200_coins");
        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
        try {
            //Default Offers
            offers = new ArrayList<>();

            //life offer
            CoinOffer lifeOffer = new CoinOffer();
            lifeOffer.setId("offer_life");
            offers.add(lifeOffer);

            //rating offer
            SharedPreferences prefs = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
            boolean userRated = prefs.getBoolean("prefs_user_rated", false);
            // The rating offer is left out once the reward flag is set, so it can't be claimed
            // twice.
            if (!userRated) {
                CoinOffer ratingOffer = new CoinOffer();
                ratingOffer.setId("offer_rate");
                offers.add(ratingOffer);
            }

            // Version 3 query for 'inapp' products. Each DETAILS_LIST entry is a JSON string
            // carrying productId and price.
            Bundle skuDetails =
                    mService.getSkuDetails(3, context.getPackageName(), "inapp", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            // A non-zero code skips the paid offers and the sort, leaving only the default offers
            // in insertion order.
            if (response == 0) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    // A malformed entry throws JSONException, which ends the loop and skips
                    // showOffers entirely.
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");

                    String price = object.getString("price");

                    CoinOffer coinOffer = new CoinOffer();
                    coinOffer.setId(sku);
                    coinOffer.setPrice(price);

                    offers.add(coinOffer);

                }

                // Sorts ascending by getOrder. For orders 2 and 5 the comparator returns 2 - 5 =
                // -3, so the first offer stays ahead.
                Collections.sort(offers, new Comparator<CoinOffer>() {
                    @Override
                    public int compare(CoinOffer offer1, CoinOffer offer2) {
                        return offer1.getOrder() - offer2.getOrder();
                    }
                });
            }
            mShopView.showOffers(offers);
        } catch (RemoteException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void offerClicked(CoinOffer offer) {
        // The offer type picks the action: buy a pack, trade coins for a life, or reward a rating.
        if (offer.getType() == CoinOffer.OfferType.PAYED_OFFER) {
            try {
                // Asks the service for a purchase intent for this product id, passing a fixed
                // payload string as the last argument.
                Bundle buyIntentBundle =
                        mService.getBuyIntent(3, context.getPackageName(),
                                offer.getId(), "inapp",
                                "bGqDXvKoa/yRq+V7gbPiQJo4q+JTFn4uQZpf9RzJ");
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                mShopView.openBuyingModal(pendingIntent);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (offer.getType() == CoinOffer.OfferType.LIFE_OFFER) {
            //convert coins to life
            if (coinsHelper.getCoins() < AppConf.LIFE_COINS_COST) {
                mShopView.showNotEnoughCoins();
            } else {
                coinsHelper.consumeCoins(AppConf.LIFE_COINS_COST, this);
            }

        } else if (offer.getType() == CoinOffer.OfferType.RATE_OFFER) {
            SharedPreferences prefs = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
            boolean userRated = prefs.getBoolean("prefs_user_rated", false);
            // A click after the reward was granted opens nothing.
            if (!userRated) {
                mShopView.showRatingPanel();
                // With a single 3000 ms interval, onTick does nothing useful and onFinish fires
                // once, 3 seconds after the store opens.
                CountDownTimer countDownTimer = new CountDownTimer(3000, 3000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        SharedPreferences prefs = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
                        boolean userRated = prefs.getBoolean("prefs_user_rated", false);
                        // Rechecked at the end: two clicks within the 3 seconds start two timers,
                        // but only the first to finish grants RATING_REWARD_COINS.
                        if (!userRated) {
                            coinsHelper.addCoins(AppConf.RATING_REWARD_COINS, ShopPresenter.this, true);

                            // Setting the flag makes checkRatingButtonStatus and __loadOffers hide
                            // the rating offer from now on.
                            SharedPreferences.Editor editor = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("prefs_user_rated", true);
                            editor.apply();
                            mShopView.hideRatingButton();
                            mShopView.updateCoins(coinsHelper.getCoins());
                        }
                    }
                };
                countDownTimer.start();
            }


        }
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code openBuyingModal launches with; other results are ignored.
        if (requestCode == 1001) {
            data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Only a successful result credits coins; cancelled or failed purchases change
            // nothing.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");

                    // An offer built from productId alone supplies, through getCoins, the amount
                    // the pack grants.
                    CoinOffer coinsOffer = new CoinOffer();
                    coinsOffer.setId(sku);

                    // The purchase is consumed only after the coins are credited and shown, so the
                    // same pack can be bought again.
                    coinsHelper.addCoins(coinsOffer.getCoins(), this, false);
                    mShopView.updateCoins(coinsHelper.getCoins());
                    //Consume purchase
                    mService.consumePurchase(3, context.getPackageName(), jo.getString("purchaseToken"));
                } catch (JSONException e) {
                    // Unparseable purchase data shows a failure toast, while a RemoteException
                    // from consuming is only logged.
                    mShopView.showFailurePurchase();
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Pages through owned in-app items and consumes each one, so items still owned from earlier
     * purchases become buyable again.
     */
    private void __consumeAllFailedInAppPurchase(String continuationToken) {
        try {
            Bundle ownedItems = mService.getPurchases(3, context.getPackageName(), "inapp", continuationToken);
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                final ArrayList<String> purchaseDataList =
                        ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                // Non-null while more pages remain; each page leads to one recursive call.
                String newContinuationToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
                assert purchaseDataList != null;
                //background
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < purchaseDataList.size(); ++i) {
                            String purchaseData = purchaseDataList.get(i);
                            try {
                                JSONObject o = new JSONObject(purchaseData);
                                // Reads 'token' first, then 'purchaseToken', and otherwise gets an
                                // empty string.
                                String purchaseToken = o.optString("token", o.optString("purchaseToken"));

                                mService.consumePurchase(3, context.getPackageName(), purchaseToken);

                            } catch (JSONException | RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                if (newContinuationToken != null) {
                    __consumeAllFailedInAppPurchase(newContinuationToken);
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void successCoinsConsumeInRemote() {
        // A life is added only after the helper confirms the coin spend. The new total and a
        // success toast follow.
        lifeHelper.addLife();
        mShopView.updateCoins(coinsHelper.getCoins());
        mShopView.showSuccessConvertingCoinsToLife();
    }

    @Override
    public void failedCoinsConsumeInRemote() {
        mShopView.showErrorConvertingCoinsToLife();
    }

    @Override
    public void successCoinsStoreInRemote() {
        System.out.println("success saving coins into remote db");
    }

    @Override
    public void failedCoinsStoreInRemote() {
        //error saving coins into remote db;
        System.out.println("error saving coins into remote db");
    }

    @Override
    public void destroy() {
        // Unbinds only while mService is set.
        if (mService != null) {
            context.unbindService(mServiceConn);
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
