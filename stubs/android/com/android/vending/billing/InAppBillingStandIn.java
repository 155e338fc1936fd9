package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the Play Store's in-app billing service (no store on this machine). The start
 * registers {@code new InAppBillingStandIn(context)} as the binder for ShopPresenter's bind
 * intent ("com.android.vending.billing.InAppBillingService.BIND", package "com.android.vending"),
 * as the store does on a device.
 * <ul>
 * <li>getSkuDetails: RESPONSE_CODE 0 and one DETAILS_LIST JSON {productId, type, price} per asked
 * SKU; the price follows the coins in the SKU's name, 2 cents a coin ("50_coins" is "$1.00").</li>
 * <li>getBuyIntent: RESPONSE_CODE 0 and a BUY_INTENT PendingIntent (action {@link #ACTION_PURCHASE},
 * extra "productId"); the stand-in remembers that purchase.</li>
 * <li>getPurchases owns nothing; consumePurchase answers 0 (OK).</li>
 * </ul>
 * The app starts BUY_INTENT itself (startIntentSenderForResult, request code 1001) and nothing
 * answers it here, so whoever plays the store's purchase screen (a test, or the start) takes
 * {@link #purchaseResult()} and hands its result code and data to the activity's
 * onActivityResult(1001, ...). The purchase is unpaid (RESULT_CANCELED, RESPONSE_CODE 1) unless
 * a test called {@link #payNextPurchase()} first: then that one result is paid (RESULT_OK,
 * RESPONSE_CODE 0, INAPP_PURCHASE_DATA JSON {productId, purchaseToken, developerPayload},
 * INAPP_DATA_SIGNATURE "").
 */
public class InAppBillingStandIn extends IInAppBillingService.Stub {

    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

    private static String sSku;
    private static String sPayload;
    private static boolean sPayNext;

    private final Context mContext;

    public InAppBillingStandIn(Context context) {
        mContext = context;
    }

    /** A test's own call: the next purchase result handed out is paid. */
    public static synchronized void payNextPurchase() {
        sPayNext = true;
    }

    /**
     * What the store's purchase screen answers for the last buy intent (then forgotten), or null
     * when none was asked for.
     */
    public static synchronized Instrumentation.ActivityResult purchaseResult() {
        if (sSku == null) {
            return null;
        }
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (sPayNext) {
            resultCode = Activity.RESULT_OK;
            data.putExtra("INAPP_PURCHASE_DATA", json("productId", sSku,
                    "purchaseToken", UUID.randomUUID().toString(), "developerPayload", sPayload))
                    .putExtra("INAPP_DATA_SIGNATURE", "");
        }
        data.putExtra("RESPONSE_CODE", sPayNext ? 0 : 1);
        sSku = null;
        sPayNext = false;
        return new Instrumentation.ActivityResult(resultCode, data);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String digits = sku.replaceAll("\\D", "");
            int cents = 2 * (digits.isEmpty() ? 0 : Integer.parseInt(digits));
            // Each entry holds only productId, type and price, while the Play Store's entries also
            // carry title, description, price_amount_micros and price_currency_code.
            details.add(json("productId", sku, "type", type,
                    "price", String.format(Locale.US, "$%d.%02d", cents / 100, cents % 100)));
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                               String developerPayload) {
        synchronized (InAppBillingStandIn.class) {
            sSku = sku;
            sPayload = developerPayload;
        }
        Intent purchase = new Intent(ACTION_PURCHASE).putExtra("productId", sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        // Only the data list is given here; the store also answers with INAPP_PURCHASE_ITEM_LIST
        // and INAPP_DATA_SIGNATURE_LIST of the same length.
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Any token is consumed with 0 here, even one never bought, while the store answers with
        // an error for a purchase that is not owned.
        return 0;
    }

    private static String json(String... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }
}
