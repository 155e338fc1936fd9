/*
 * Host callbacks: ReviewDialog reports new coin totals through coinsUpdated, and the host also
 * gives a Context and starts an IntentSender for a result, rethrowing SendIntentException.
 */
package liya.footballlogoquizchallenge.dialogs.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

public interface OfferInterface{

    void coinsUpdated(int coins);

    Context getContext();

    void startIntentSenderForResult(
            IntentSender intent,
            int requestCode,
            Intent fillInIntent,
            int flagsMask,
            int flagsValues,
            int extraFlags
    ) throws IntentSender.SendIntentException;
}
