/*
 * Shows a list of CoinOffer rows, one inflated list_shop_offers row per offer, and passes a tapped
 * row's offer to the OfferClickListener. Each bind first resets the recycled row, then styles it
 * by offer type. A life offer is red and shows the configured life cost. A rate offer is yellow,
 * or hidden once hideRatingOffers was called. A paid offer shows its own price and one to five
 * coin icons chosen by its id. replaceData and hideRatingOffers change the adapter's state and
 * then redraw the whole list.
 */
package liya.footballlogoquizchallenge.dialogs.adapter;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.util.List;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.data.entity.CoinOffer;
import liya.footballlogoquizchallenge.util.conf.AppConf;

/*
 Offers Recyclerview adapter
 */
public class OffersRecyclerAdapter extends RecyclerView.Adapter<OffersRecyclerAdapter.ViewHolder> {

    /**
     * Backing list read by position in getItemCount and every bind; setList keeps it non-null.
     */
    private List<CoinOffer> mOffers;

    /**
     * Once set it stays true, since nothing here clears it, so rate rows bind as hidden from then
     * on.
     */
    private boolean hideRatingOffer;

    /**
     * Receives the offer of a tapped row; it is not checked for null, so a null listener fails
     * only at the first click.
     */
    private final OfferClickListener mListener;

    /**
     If user rated the app hide the rating offer view
     */
    public void hideRatingOffers(){
        hideRatingOffer = true;
        // Redraws every row, because the rate row's position is not tracked here.
        notifyDataSetChanged();
    }

    public OffersRecyclerAdapter(
            List<CoinOffer> offers,
            OfferClickListener listener) {
        // Rejects a null list with NullPointerException before the adapter can be used.
        setList(offers);
        mListener = listener;
    }

    public void replaceData(List<CoinOffer> offers) {
        setList(offers);
        notifyDataSetChanged();
    }

    private void setList(List<CoinOffer> offers) {
        // Guava checkNotNull throws NullPointerException on null and otherwise returns the same
        // list.
        mOffers = Preconditions.checkNotNull(offers);
    }

    @Override
    public OffersRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only lets
        // the XML layout params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_shop_offers, parent, false);
        return new OffersRecyclerAdapter.ViewHolder(view);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Set on every bind, replacing the listener from the holder's previous offer; it looks up
        // mOffers with the position given to this bind.
        holder.rlRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOfferClicked(mOffers.get(position));
            }
        });

        CoinOffer coinOffer = mOffers.get(position);

        // A recycled holder keeps what its last offer turned on: start from the layout's state.
        holder.rlRow.setVisibility(View.VISIBLE);
        // Clears a tint left by a previous life or rate offer.
        holder.rlRow.setBackgroundTintList(null);
        holder.rlCoinsLayout.setVisibility(View.GONE);
        holder.imgCoin1.setVisibility(View.GONE);
        holder.imgCoin2.setVisibility(View.GONE);
        holder.imgCoin3.setVisibility(View.GONE);
        holder.imgCoin4.setVisibility(View.GONE);
        holder.imgCoin5.setVisibility(View.GONE);
        holder.imgLifeCoin.setVisibility(View.GONE);

        if(coinOffer.getType() == CoinOffer.OfferType.LIFE_OFFER){
            // Background tint lists exist from API 21 (Lollipop); older versions get a plain
            // background colour instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.rlRow.setBackgroundTintList(ContextCompat.getColorStateList(holder.view.getContext(), R.color.red2));
            }else{
                holder.rlRow.setBackgroundColor(ContextCompat.getColor(holder.view.getContext(), R.color.red2));
            }
            // The life price is the fixed AppConf cost, not the offer's own price.
            holder.tvOfferPrice.setText(String.valueOf(AppConf.LIFE_COINS_COST));
            holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string._1_more_life));
            holder.imgLifeCoin.setVisibility(View.VISIBLE);
        }
        else if(coinOffer.getType() == CoinOffer.OfferType.RATE_OFFER){
            if(hideRatingOffer){
                // The row is GONE but still counted by getItemCount.
                holder.rlRow.setVisibility(View.GONE);
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    holder.rlRow.setBackgroundTintList(ContextCompat.getColorStateList(holder.view.getContext(), R.color.yellow1));
                } else {
                    holder.rlRow.setBackgroundColor(ContextCompat.getColor(holder.view.getContext(), R.color.yellow1));
                }
                holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string.help_us_by_rating_the_app_and_get_20_coins));
                // getDimension returns pixels and setTextSize reads its argument as sp, so
                // dividing by density gives back the unscaled value; for example, 14dp at density
                // 3 is 42px, and 42 / 3 = 14.
                holder.tvOfferLabel.setTextSize(holder.view.getResources().getDimension(R.dimen.shop_rate_us_text_size) / holder.view.getResources().getDisplayMetrics().density);
            }
        }
        else if(coinOffer.getType() == CoinOffer.OfferType.PAYED_OFFER){
            // Only paid offers show the coins layout with its icon row.
            holder.rlCoinsLayout.setVisibility(View.VISIBLE);
            holder.tvOfferPrice.setText(coinOffer.getPrice());
            // The id sets the label and how many coin icons show: 50_coins shows one, 120_coins
            // two, 260_coins three, 560_coins four and 1200_coins five. Any other id shows the
            // price with no coin icon.
            if(coinOffer.getId().equals("50_coins")){
                holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string.offer_1_coins));
                holder.imgCoin1.setVisibility(View.VISIBLE);

            }else if(coinOffer.getId().equals("120_coins")){
                holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string.offer_2_coins));
                holder.imgCoin1.setVisibility(View.VISIBLE);
                holder.imgCoin2.setVisibility(View.VISIBLE);

            }else if(coinOffer.getId().equals("260_coins")){
                holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string.offer_3_coins));
                holder.imgCoin1.setVisibility(View.VISIBLE);
                holder.imgCoin2.setVisibility(View.VISIBLE);
                holder.imgCoin3.setVisibility(View.VISIBLE);

            }else if(coinOffer.getId().equals("560_coins")){
                holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string.offer_4_coins));
                holder.imgCoin1.setVisibility(View.VISIBLE);
                holder.imgCoin2.setVisibility(View.VISIBLE);
                holder.imgCoin3.setVisibility(View.VISIBLE);
                holder.imgCoin4.setVisibility(View.VISIBLE);

            }else if(coinOffer.getId().equals("1200_coins")){
                holder.tvOfferLabel.setText(holder.view.getContext().getString(R.string.offer_5_coins));
                holder.imgCoin1.setVisibility(View.VISIBLE);
                holder.imgCoin2.setVisibility(View.VISIBLE);
                holder.imgCoin3.setVisibility(View.VISIBLE);
                holder.imgCoin4.setVisibility(View.VISIBLE);
                holder.imgCoin5.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts every offer, including a rate row hidden with GONE.
        return mOffers.size();
    }

    /**
     * Looks up the row's views once per inflation, so binding does not search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlRow;
        RelativeLayout rlCoinsLayout;
        TextView tvOfferLabel;
        TextView tvOfferPrice;
        /**
         * Root row view, used during bind for its Context and Resources.
         */
        public View view;

        ImageView imgCoin1;
        ImageView imgCoin2;
        ImageView imgCoin3;
        ImageView imgCoin4;
        ImageView imgCoin5;
        ImageView imgLifeCoin;

        ViewHolder(View v) {
            super(v);
            rlRow = v.findViewById(R.id.row);
            rlCoinsLayout = v.findViewById(R.id.coins_layout);
            tvOfferLabel = v.findViewById(R.id.tv_offer_label);
            tvOfferPrice = v.findViewById(R.id.tv_price);

            imgCoin1 = v.findViewById(R.id.coin1);
            imgCoin2 = v.findViewById(R.id.coin2);
            imgCoin3 = v.findViewById(R.id.coin3);
            imgCoin4 = v.findViewById(R.id.coin4);
            imgCoin5 = v.findViewById(R.id.coin5);
            imgLifeCoin = v.findViewById(R.id.life_coin);

            view = v;
        }
    }
}
