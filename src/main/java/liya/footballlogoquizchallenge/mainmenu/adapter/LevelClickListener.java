package liya.footballlogoquizchallenge.mainmenu.adapter;

import liya.footballlogoquizchallenge.data.entity.Level;

/**
 * Called by LevelsListAdapter with the level whose tile was tapped.
 */
public interface LevelClickListener {
    void onLevelClicked(Level level);
}
