/*
 * Builds the list of worlds and their levels from progress stored in a private SharedPreferences
 * file. Each world i reads one integer under the key "prefs_world" followed by i. That single
 * number decides whether the world is locked and which of its levels are finished or current. The
 * list is assembled fresh on every subscription to getWorlds, so it reflects the preferences at
 * that moment.
 */
package liya.footballlogoquizchallenge.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.World;
import liya.footballlogoquizchallenge.data.source.WorldDataSource;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

public class WorldLocalDataSource implements WorldDataSource {

    @Nullable
    private static WorldLocalDataSource INSTANCE;

    /**
     * Opened once in the constructor and read by every getWorlds call; the scheduler provider is
     * checked but not stored.
     */
    private SharedPreferences sharedPreferences;

    // Prevent direct instantiation.

    private WorldLocalDataSource(@NonNull Context context, @NonNull BaseSchedulerProvider schedulerProvider) {
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(schedulerProvider, "scheduleProvider cannot be null");
        sharedPreferences = context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance; context and provider matter only on the first call, or on the
     * first call after destroyInstance.
     */
    public static WorldLocalDataSource getInstance(@NonNull Context context, @NonNull BaseSchedulerProvider schedulerProvider) {

        if (INSTANCE == null) {
            INSTANCE = new WorldLocalDataSource(context, schedulerProvider);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<List<World>> getWorlds() {
        // fromCallable defers the preference reads until subscription and emits the whole list
        // once; an exception thrown inside call reaches the subscriber as onError.
        return Observable.fromCallable(new Callable<List<World>>() {
            @Override
            public List<World> call() throws Exception {
                ArrayList<World> worlds = new ArrayList<>();
                for(int i = 1; i <= AppConf.NB_WORLDS; i++){
                    World world = new World();
                    world.setIndex(i);
                    world.setTitleFr("Monde " + i);
                    world.setTitleEn("World " + i);
                    // A missing or zero value means locked. For example, with "prefs_world2"
                    // absent the value is 0, so world 2 is locked and none of its levels is
                    // finished or current.
                    world.setLocked(sharedPreferences.getInt("prefs_world".concat(String.valueOf(i)), 0) == 0);
                    for(int z=1; z<=AppConf.NB_WORLD_LEVELS; z++){
                        Level level = new Level();
                        level.setIndex(z);
                        // Levels below the stored value are finished and the level equal to it is
                        // current. For example, a stored 3 makes levels 1 and 2 finished and level
                        // 3 current, and later levels are neither.
                        level.setFinished(sharedPreferences.getInt("prefs_world".concat(String.valueOf(i)), 0) > z);
                        level.setCurrent(sharedPreferences.getInt("prefs_world".concat(String.valueOf(i)), 0) == z);
                        level.setWorld(world);
                        world.getLevels().add(level);
                    }
                    worlds.add(world);
                }
                return worlds;
            }
        });
    }
}
