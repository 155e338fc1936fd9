/*
 * Robolectric tests of the main menu for a player prepared by SignedIn.player. That call must come
 * before open(), because the activity reads the prefs when it is built. open() builds the
 * activity, keeps its world and level lists, and waits until the world rows exist. The tests then
 * click worlds, levels and menu buttons, reading each started intent from the activity's shadow.
 */
package liya.footballlogoquizchallenge.mainmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.util.SignedIn;

/** The main menu as the app opens it after a sign-in (world 1 unlocked at level 1). */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    private MainMenuActivity mActivity;
    private RecyclerView mWorlds;
    private ListView mLevels;

    private void open() throws Exception {
        mActivity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        mWorlds = mActivity.findViewById(R.id.recycler_view_worlds);
        mLevels = mActivity.findViewById(R.id.listview_levels);
        // The world rows arrive asynchronously. Waiting until they exist keeps getChildAt from
        // returning null on an empty RecyclerView.
        SignedIn.idleUntil(() -> mWorlds.getChildCount() > 0);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private String started() {
        // getNextStartedActivity removes the intent from the queue, so each call checks exactly
        // one newly started screen. The short name is relative to the app package, e.g.
        // ".config.ConfigActivity".
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void signedInPlayerStartsTheFirstLevelOfWorldOne() throws Exception {
        SignedIn.player(12, 5);
        open();
        // The three texts are joined with spaces. At 5 lives the timer is empty, which is why the
        // expected string ends in a space.
        assertEquals("12 5 ", text(R.id.tv_coins) + " " + text(R.id.tv_lives) + " " + text(R.id.tv_timer));
        assertEquals(3, mWorlds.getAdapter().getItemCount());

        // World 2 is not unlocked for this player, so clicking it leaves the level list hidden.
        mWorlds.getChildAt(1).performClick(); // locked
        assertEquals(View.GONE, mLevels.getVisibility());
        mWorlds.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, mLevels.getVisibility());
        assertEquals(View.GONE, mWorlds.getVisibility());
        assertEquals(20, mLevels.getAdapter().getCount());
        View first = mLevels.getAdapter().getView(0, null, mLevels);
        View second = mLevels.getAdapter().getView(1, null, mLevels);
        // prefs_world1 is 1, so only level 1 is playable. It gets the blue2 tint, while level 2 is
        // gray3 and its click starts nothing.
        assertEquals(mActivity.getColor(R.color.blue2), first.getBackgroundTintList().getDefaultColor());
        assertEquals(mActivity.getColor(R.color.gray3), second.getBackgroundTintList().getDefaultColor());
        second.performClick();
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        first.performClick();
        // Peeking leaves the intent queued, so started() on the next line consumes this same
        // intent.
        Intent game = shadowOf(mActivity).peekNextStartedActivity();
        assertEquals(".worldgame.WorldGameActivity", started());
        assertEquals(1, game.getIntExtra("world_index", 0));
        assertEquals(1, game.getIntExtra("level_index", 0));

        // Back steps out one layer at a time: first from the levels to the worlds, then from the
        // worlds to the menu buttons.
        mActivity.onBackPressed();
        assertEquals(View.VISIBLE, mWorlds.getVisibility());
        mActivity.onBackPressed();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_menu_buttons).getVisibility());
        mActivity.findViewById(R.id.btn_config).performClick();
        assertEquals(".config.ConfigActivity", started());
        mActivity.findViewById(R.id.btn_ranking).performClick();
        assertEquals(".ranking.RankingActivity", started());
        mActivity.findViewById(R.id.layout_facebook).performClick();
        assertEquals("https://fb.me/FACEBOOK_APP_LINK_ID", shadowOf(mActivity).getNextStartedActivity().getDataString());
        // The share click logs under the FirebaseAnalytics tag. Only the first entry for that tag
        // is checked.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("share "));
    }

    @Test
    public void noLivesLeftSaysSoInsteadOfStartingTheLevel() throws Exception {
        // commit writes synchronously before open() reads the prefs. A next life 100000 ms ahead
        // shows as 1:40, so the timer text begins with "1:".
        SignedIn.player(12, 0).edit().putLong("prefs_life_timestamp", System.currentTimeMillis() + 100000).commit();
        open();
        assertEquals("0", text(R.id.tv_lives));
        assertTrue("counts down from 1:40", text(R.id.tv_timer).startsWith("1:"));

        mWorlds.getChildAt(0).performClick();
        mLevels.getAdapter().getView(0, null, mLevels).performClick();
        // With 0 lives, a click on an unlocked level shows a toast instead of starting the game.
        assertEquals(mActivity.getString(R.string.not_engouh_lives), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }
}
