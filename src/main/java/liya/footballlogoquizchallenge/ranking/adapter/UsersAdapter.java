/*
 * Binds a list of UserRankMap entries to list rows, filling rank, username, highscore, highscore
 * time and a country flag, and shading the row whose username matches the one saved in shared
 * preferences. The saved username is read once in the constructor, so a later change in
 * preferences is only seen by a new adapter. replaceData swaps the backing list and then tells the
 * attached list view to redraw.
 */
package liya.footballlogoquizchallenge.ranking.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;

import java.util.List;
import java.util.Locale;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;

import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_USERNAME;

public class UsersAdapter extends BaseAdapter {

    /**
     * Never null once constructed, because every assignment goes through setList.
     */
    private List<UserRankMap> mUserRankMaps;
    /**
     * Empty string when no username is stored, so normally no row is shaded.
     */
    private final String username;

    public UsersAdapter(List<UserRankMap> users, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
        username = prefs.getString(PREFS_USERNAME, "");
        setList(users);
    }

    public void replaceData(List<UserRankMap> users) {
        setList(users);
        notifyDataSetChanged();
    }

    /**
     * checkNotNull throws NullPointerException on a null list, and the previous list stays in
     * place.
     */
    private void setList(List<UserRankMap> users) {
        mUserRankMaps = Preconditions.checkNotNull(users);
    }

    @Override public int getCount() {
        return mUserRankMaps.size();
    }

    @Override public UserRankMap getItem(int i) {
        return mUserRankMaps.get(i);
    }

    /**
     * The position doubles as the id, so ids do not follow a user across replaceData.
     */
    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row is reused, and a new one is inflated only when none is passed in;
        // attachToRoot is false because the list attaches the row itself.
        View rowView = view;
        if (rowView == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            rowView = inflater.inflate(R.layout.user_item, viewGroup, false);
        }

        UserRankMap userRankMap = getItem(i);

        LinearLayout llRow = rowView.findViewById(R.id.row);
        TextView tvRank = rowView.findViewById(R.id.tv_rank);
        TextView tvUsername = rowView.findViewById(R.id.tv_username);
        TextView tvAnswers = rowView.findViewById(R.id.tv_good_answers);
        TextView tvTime = rowView.findViewById(R.id.tv_time);
        ImageView imgFlag = rowView.findViewById(R.id.img_country);

        tvRank.setText(String.valueOf(userRankMap.getRank()));
        tvUsername.setText(userRankMap.getUsername());
        tvAnswers.setText(String.valueOf(userRankMap.getHighscore()));
        tvTime.setText(String.valueOf(userRankMap.getHighscoreTime()));

        // Builds a drawable name from the ISO code, e.g. "FR" becomes "flag_fr"; Locale.ROOT keeps
        // the lowercase result independent of the device language.
        final String drawableName = "flag_" + userRankMap.getCountryIso2().toLowerCase(Locale.ROOT);
        int resID = rowView.getContext().getResources().getIdentifier(drawableName , "drawable", rowView.getContext().getPackageName());
        // getIdentifier returns 0 when no drawable has that name; the image is then cleared so a
        // recycled row does not keep an earlier flag.
        if(resID != 0) {
            imgFlag.setImageDrawable(rowView.getContext().getDrawable(resID));
        } else {
            imgFlag.setImageDrawable(null);
        }

        // The else branch resets the background for the same reason, since recycled rows keep
        // their old shading.
        if (username.equals(userRankMap.getUsername())) {
            llRow.setBackground(rowView.getContext().getDrawable(R.color.gray4));
        } else {
            llRow.setBackground(null);
        }

        return rowView;
    }
}
