/*
 * Feeds a grid of levels to ArrayAdapter, but counts and binds from its own items list, which
 * replaceData swaps before asking the grid to redraw. getView reuses rows through a ViewHolder
 * kept in the row's tag and sets the level number and tint. It also attaches a click listener that
 * reports the level at that position to the LevelClickListener given at construction.
 */
package liya.footballlogoquizchallenge.mainmenu.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.data.entity.Level;

/**
 * Grid of level tiles. Each tile shows the level index and is tinted blue when the level is
 * activated, gray otherwise.
 */
public class LevelsListAdapter extends ArrayAdapter<Level> {

    private List<Level> items;
    private final LayoutInflater mInflater;
    private LevelClickListener levelClickListener;

    public LevelsListAdapter(Context context, List<Level> items, LevelClickListener levelClickListener) {
        // Counting and binding read items, not the list handed to super. After replaceData the two
        // can differ, so ArrayAdapter's own getItem, add and remove do not match what is shown.
        super(context, R.layout.list_levels, items);
        setList(items);
        this.levelClickListener = levelClickListener;
        // Fetched once from the adapter's context and used to inflate every new row.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void replaceData(List<Level> levels) {
        setList(levels);
        notifyDataSetChanged();
    }

    private void setList(List<Level> levels) {
        items = levels;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A new row is inflated only when the grid has none to recycle. Its views are looked
            // up once and kept in the tag, so later binds skip findViewById.
            convertView = mInflater.inflate(R.layout.list_levels, parent, false);
            holder = new ViewHolder();
            holder.levelNumber = convertView.findViewById(R.id.tvNumber);
            holder.flLevelContainer = convertView.findViewById(R.id.flLevelContainer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.levelNumber.setText(String.valueOf(items.get(position).getIndex()));
        // Resets to gray first because a recycled row may still carry the blue tint of an
        // activated level.
        holder.flLevelContainer.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.gray3));
        if (items.get(position).isActivated()) {
            holder.flLevelContainer.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.blue2));
        }

        // Captures only the position. The item is looked up in the current items at click time, so
        // it reflects data swapped in by replaceData.
        holder.flLevelContainer.setOnClickListener(getClickListener(position));
        return convertView;
    }

    private View.OnClickListener getClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                levelClickListener.onLevelClicked(items.get(position));
            }
        };
    }

    @Override
    public int getCount() {
        // The grid sizes itself from items, so replaceData with an empty list shows no tiles.
        return items.size();
    }

    /**
     * Holds a row's two views so that binding a recycled row needs no lookup.
     */
    private static class ViewHolder {
        TextView levelNumber;
        FrameLayout flLevelContainer;
    }
}
