/*
 * Drives the main menu screen: the constructor shows the coin count and starts a repeating
 * one-second tick that pushes the lives count and lives timer to the view. loadWorlds reads worlds
 * from WorldRepository on the computation scheduler and hands them to the view on the UI
 * scheduler. openWorldLevels and selectLevel react to taps on worlds and levels. pause stops the
 * tick and clears subscriptions, and resume posts the tick again, so the two are meant to
 * alternate. selectLevel also stops the tick when it leaves for a game.
 */
package liya.footballlogoquizchallenge.mainmenu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.support.annotation.NonNull;

import static com.google.common.base.Preconditions.checkNotNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.World;
import liya.footballlogoquizchallenge.data.source.WorldRepository;
import liya.footballlogoquizchallenge.util.helpers.CoinsHelper;
import liya.footballlogoquizchallenge.util.helpers.LifeHelper;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

public class MainMenuPresenter implements MainMenuContract.Presenter {

    @NonNull
    private final MainMenuContract.View mMainmenuView;
    private final WorldRepository mWorldRepository;
    @NonNull
    private CompositeDisposable mDisposables;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final CoinsHelper mCoinsHelper;
    private final LifeHelper mLifeHelper;
    private final SharedPreferences mSharedPreferences;

    private Handler timeHandler;
    private Runnable livesRunnable;

    public MainMenuPresenter(@NonNull MainMenuContract.View mainMenuView, @NonNull WorldRepository worldRepository,
                             @NonNull BaseSchedulerProvider schedulerProvider, CoinsHelper coinsHelper, LifeHelper lifeHelper, @NonNull SharedPreferences sharedPreferences) {
        mMainmenuView = checkNotNull(mainMenuView, "mainMenuView cannot be null!");
        mSharedPreferences = checkNotNull(sharedPreferences, "sharedPreferences cannot be null");
        mWorldRepository = checkNotNull(worldRepository, "worldRepository cannot be null");
        mSchedulerProvider = checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        mCoinsHelper = checkNotNull(coinsHelper, "coinsHelper cannot be null");
        mLifeHelper = checkNotNull(lifeHelper, "lifeHelper cannot be null");
        // The tick starts here rather than in resume, so lives show right away. The no-argument
        // Handler binds to the current thread's Looper, so the presenter must be built on a thread
        // that has one, normally the main thread.
        __initLives();
        mDisposables = new CompositeDisposable();
        mainMenuView.updateCoins(mCoinsHelper.getCoins());

    }

    private void __initLives() {
        timeHandler = new Handler();
        livesRunnable = new Runnable() {
            @Override
            public void run() {
                // The timer is divided by 1000 before display, matching the 1000 ms repost
                // interval below.
                mMainmenuView.updateLives(mLifeHelper.getLives(), mLifeHelper.getLivesTimer() / 1000);
                // The runnable reposts itself, so it keeps running every second until
                // removeCallbacks takes it off the queue.
                timeHandler.postDelayed(this, 1000);
            }
        };
        // This first update runs at once, so the view does not wait a full second for its first
        // lives value.
        mMainmenuView.updateLives(mLifeHelper.getLives(), mLifeHelper.getLivesTimer() / 1000);
        timeHandler.postDelayed(livesRunnable, 1000);
    }

    @Override
    public void openWorldLevels(World world) {
        // Taps on a locked world do nothing and give the user no message.
        if (!world.isLocked()) {
            mMainmenuView.showLevelsLoaded(world.getLevels());
        }
    }


    @Override
    public void loadWorlds() {

        mDisposables.dispose();
        // The repository read runs on the computation scheduler and results arrive on the UI
        // scheduler; each emitted list replaces what the view shows.
        mWorldRepository.getWorlds().subscribeOn(mSchedulerProvider.computation()).observeOn(mSchedulerProvider.ui()).subscribeWith(new DisposableObserver<List<World>>() {
            @Override
            public void onNext(List<World> worlds) {
                mMainmenuView.showWorldsLoaded(worlds);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void selectLevel(Level level) {
        // Lives are checked first, so with zero or fewer lives even an activated level only shows
        // the not-enough-lives message. With lives left, a level that is not activated does
        // nothing.
        if (mLifeHelper.getLives() <= 0) {
            mMainmenuView.showNotEnoughLives();
        } else if (level.isActivated()) {
            // The tick stops before the game opens, so the menu view is not updated while it is
            // off screen.
            timeHandler.removeCallbacks(livesRunnable);
            mMainmenuView.showNewWorldGame(level);

        }

    }

    @Override
    public void pause() {
        timeHandler.removeCallbacks(livesRunnable);

        unsubscribe();
    }

    @Override
    public void resume() {
        // Each call posts another copy of the runnable, which is why resume should only follow a
        // pause.
        timeHandler.postDelayed(livesRunnable, 1000);
        subscribe();
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // clear, unlike dispose, leaves the composite usable for later additions.
        mDisposables.clear();
    }
}
