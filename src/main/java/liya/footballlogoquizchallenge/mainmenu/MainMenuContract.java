/*
 * Defines the two sides of the main menu: the presenter loads worlds, opens a world's levels,
 * starts a level and follows resume and pause, while the view receives worlds, levels, lives with
 * their remaining time and coins, and opens the other screens.
 */
package liya.footballlogoquizchallenge.mainmenu;

import java.util.List;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;
import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.World;

public interface MainMenuContract {
    interface View extends BaseView<Presenter> {
        void updateLives(int lives, long time);

        void showConfiguration();
        void showRanking();

        void showNewWorldGame(Level level);

        void showLevelsLoaded(List<Level> levels);

        void showNotEnoughLives();

        void showWorldsLoaded(List<World> worlds);

        void updateCoins(int coins);

        void showShopDialog();
    }

    interface Presenter extends BasePresenter{
        void loadWorlds();

        void openWorldLevels(World world);

        void selectLevel(Level level);

        void resume();

        void pause();
    }
}
