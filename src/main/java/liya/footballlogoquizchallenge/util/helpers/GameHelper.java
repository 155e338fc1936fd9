/*
 * Records level progress. When a level is finished, it raises the highest unlocked level of that
 * world in shared preferences; after the last level of a world it also unlocks level 1 of the next
 * world, and each unlock is sent to the server. Per-world values use PREFS_WORLD followed by the
 * world number as the key. Remote errors are only logged, and local progress is kept either way.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

import okhttp3.ResponseBody;

import static liya.footballlogoquizchallenge.util.conf.AppConf.NB_WORLD_LEVELS;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_NAME;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_USER_ID;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_WORLD;

public class GameHelper {

    @Nullable
    private static GameHelper INSTANCE;
    private final UserRepository userRepository;
    private final SharedPreferences prefs;
    private final BaseSchedulerProvider schedulerProvider;

    public GameHelper(Context context, UserRepository userRepository, BaseSchedulerProvider schedulerProvider) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.userRepository = userRepository;
        this.schedulerProvider = schedulerProvider;
    }

    public static synchronized GameHelper getInstance(Context context, UserRepository userRepository,
                                                      BaseSchedulerProvider schedulerProvider) {
        if (INSTANCE == null) {
            INSTANCE = new GameHelper(context, userRepository, schedulerProvider);
        }
        return INSTANCE;
    }

    /**
     * For world 1, level 5: nextLevel is 6, and "prefs_world1" is raised to 6 if it is lower. For
     * level 20: 21 is clamped to 20, and because 21 is greater than 20 while "prefs_world2" is 0,
     * world 2 gets level 1. The stored level never decreases, so replaying an earlier level
     * changes nothing.
     */
    public void levelFinished(int world, int levelIndex) {
        int nextLevel = levelIndex + 1;
        if (nextLevel > NB_WORLD_LEVELS) {
            nextLevel = NB_WORLD_LEVELS;
        }

        // One editor serves both blocks; each apply commits the changes made so far.
        final SharedPreferences.Editor editor = prefs.edit();

        // next level in current world
        if (prefs.getInt(PREFS_WORLD + world, 0) < nextLevel) {
            editor.putInt(PREFS_WORLD + world, nextLevel);
            editor.apply();
            remoteSaveUnlockedLevel(world, nextLevel);
        }

        // next world
        if (levelIndex + 1 > NB_WORLD_LEVELS && prefs.getInt(PREFS_WORLD + (world +1), 0) == 0) {
            editor.putInt(PREFS_WORLD + (world + 1), 1);
            editor.apply();
            remoteSaveUnlockedLevel(world + 1, 1);
        }
    }

    /**
     * Sends one unlock to the server with the stored user id, which is empty when none is saved.
     */
    private void remoteSaveUnlockedLevel(int world, int level) {
        userRepository.unlockLevel(prefs.getString(PREFS_USER_ID, ""), world, level)
                .subscribeOn(schedulerProvider.computation())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // nothing to do
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("FOOTBALL_LOGO_QUIZ", "Error storing level data in remote"); // TODO log firebase
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.d("FOOTBALL_LOGO_QUIZ", "Success storing level data in remote"); // TODO log firebase
                    }
                });
    }
}
