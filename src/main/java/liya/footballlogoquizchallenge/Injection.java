/*
 * Supplies the app's repositories, helpers and scheduler provider from static factory methods,
 * each obtained through the target class's getInstance. The user and world repositories are built
 * from their data sources, and the local sources get the shared scheduler from
 * provideSchedulerProvider. The coins and game helpers reuse provideUserRepository, so they get a
 * repository built the same way.
 */
package liya.footballlogoquizchallenge;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.common.base.Preconditions;

import liya.footballlogoquizchallenge.data.source.LevelRepository;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.data.source.WorldRepository;
import liya.footballlogoquizchallenge.data.source.local.UsersLocalDataSource;
import liya.footballlogoquizchallenge.data.source.local.WorldLocalDataSource;
import liya.footballlogoquizchallenge.data.source.remote.LevelRemoteDataSource;
import liya.footballlogoquizchallenge.data.source.remote.UsersRemoteDataSource;
import liya.footballlogoquizchallenge.util.helpers.AnalyticsHelper;
import liya.footballlogoquizchallenge.util.helpers.CoinsHelper;
import liya.footballlogoquizchallenge.util.helpers.GameHelper;
import liya.footballlogoquizchallenge.util.helpers.LifeHelper;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;
import liya.footballlogoquizchallenge.util.schedulers.SchedulerProvider;

/**
 * Provides the repositories, helpers and scheduler provider used by the app.
 */
public class Injection {

    /**
     * Provide user repository
     */
    public static UserRepository provideUserRepository(@NonNull Context context) {
        // Guava's checkNotNull throws NullPointerException here on a null context, before any data
        // source is built.
        Preconditions.checkNotNull(context);
        return UserRepository.getInstance(UsersRemoteDataSource.getInstance(), UsersLocalDataSource.getInstance(context, provideSchedulerProvider()));
    }

    /**
     * Provide world repository
     */
    public static WorldRepository provideWorldRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        return WorldRepository.getInstance(WorldLocalDataSource.getInstance(context, provideSchedulerProvider()));
    }

    /**
     * Provide level repository
     */
    public static LevelRepository provideLevelRepository(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        // The level repository is built only from the remote source; no scheduler or local source
        // is passed.
        return LevelRepository.getInstance(LevelRemoteDataSource.getInstance());
    }

    /**
     * Provide scheduler provider
     */
    public static BaseSchedulerProvider provideSchedulerProvider() {
        // Every provider that needs a scheduler calls this, so they all get what
        // SchedulerProvider.getInstance returns.
        return SchedulerProvider.getInstance();
    }

    /**
     * Provide coins helper
     */
    public static CoinsHelper provideCoinsHelper(final Context context) {
        // This method does not check the context itself, but a null context still fails inside
        // provideUserRepository.
        return CoinsHelper.getInstance(context, provideUserRepository(context), provideSchedulerProvider());
    }

    /**
     * Provide game helper
     */
    public static GameHelper provideGameHelper(final Context context) {
        return GameHelper.getInstance(context, provideUserRepository(context), provideSchedulerProvider());
    }

    /**
     * Provide lives helper
     */
    public static LifeHelper provideLivesHelper(final Context context) {
        // The lives helper is built from the context alone, without a repository or scheduler.
        return LifeHelper.getInstance(context);
    }

    /**
     * Provide analytics helper
     */
    public static AnalyticsHelper provideAnalyticsHelper(final Context context) {
        return AnalyticsHelper.getInstance(context);
    }
}
