/*
 * Wraps Firebase Analytics to log coins spent on an item and a share-button click. getInstance
 * lazily keeps one instance built from the first context it receives, and the public constructor
 * also allows separate instances.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    @Nullable
    private static AnalyticsHelper INSTANCE;
    private FirebaseAnalytics mFirebaseAnalytics;

    public AnalyticsHelper(Context context) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Synchronized so concurrent first calls build only one instance; contexts passed on later
     * calls are ignored.
     */
    public static synchronized AnalyticsHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new AnalyticsHelper(context);
        }

        return INSTANCE;
    }

    /**
     * Logs SPEND_VIRTUAL_CURRENCY with the item name, the currency "coins" and the amount as the
     * value, and also prints a line to standard output.
     */
    public void logCoinsSpent(int coins, String itemName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins");
        bundle.putLong(FirebaseAnalytics.Param.VALUE, coins);
        System.out.println("logged " + coins + " spent for " + itemName);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SPEND_VIRTUAL_CURRENCY, bundle);
    }

    /**
     * Logs a SHARE event with the custom parameter "btn_facebook_friends" set to "1".
     */
    public void logFacebookShareClick() {
        Bundle bundle = new Bundle();
        bundle.putString("btn_facebook_friends", "1");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }
}
