/*
 * Shows worlds as tappable cards in a RecyclerView and passes each tap to a WorldClickListener
 * with the matching World. The item count comes from the list size, while each card's cover image
 * is chosen only by position. replaceData swaps in a new list and rebinds every row.
 */
package liya.footballlogoquizchallenge.mainmenu.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import static com.google.common.base.Preconditions.checkNotNull;

import java.util.List;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.data.entity.World;

public class WorldsRecyclerAdapter extends RecyclerView.Adapter<WorldsRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final WorldClickListener mListener;
    private List<World> mWorlds;

    public WorldsRecyclerAdapter(Context context, List<World> worlds, WorldClickListener listener) {
        // setList runs checkNotNull, so a null list throws NullPointerException both here and in
        // replaceData.
        setList(worlds);
        this.context = context;
        mListener = listener;
    }

    public void replaceData(List<World> worlds) {
        setList(worlds);
        // Every row is rebound, so click listeners built in onBindViewHolder pick up the new
        // positions.
        notifyDataSetChanged();
    }

    private void setList(List<World> worlds) {
        mWorlds = checkNotNull(worlds);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_worlds, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The listener keeps only the position and reads mWorlds when clicked, so it uses whatever
        // list is current at that index.
        viewHolder.cardView.setOnClickListener(getClickListener(i));
        // The cover depends only on position: positions 0, 1 and 2 get world_1, world_2 and
        // world_3. At position 3 or higher no image is set, so the view keeps the drawable it
        // already had.
        switch (i) {
            case 0:
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.world_1));
                break;
            case 1:
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.world_2));
                break;
            case 2:
                viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.world_3));
                break;
        }
    }

    private View.OnClickListener getClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mListener.onWorldClicked(mWorlds.get(position));
            }
        };
    }

    @Override
    public int getItemCount() {
        return mWorlds.size();
    }

    /**
     * Finds the card and cover views once per inflated row, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        CardView cardView;
        ImageView imageView;


        ViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.card_view);
            imageView = v.findViewById(R.id.world_cover);
            view = v;
        }
    }
}
