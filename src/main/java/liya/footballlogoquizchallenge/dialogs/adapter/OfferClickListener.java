package liya.footballlogoquizchallenge.dialogs.adapter;

import liya.footballlogoquizchallenge.data.entity.CoinOffer;

/**
  Offer purchase interface clicked sign
 */
public interface OfferClickListener {

    /**
     * Called with the offer bound to the row the user tapped.
     */
    void onOfferClicked(CoinOffer coinOffer);
}
