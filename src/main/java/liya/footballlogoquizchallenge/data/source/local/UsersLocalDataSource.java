/*
 * Keeps one lazily created UserDataSource instance built from a Context and a
 * BaseSchedulerProvider. Construction rejects null arguments and builds a UsersDbHelper from the
 * context. destroyInstance drops the instance, so the next getInstance call builds a new one.
 */
package liya.footballlogoquizchallenge.data.source.local;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Preconditions;

import io.reactivex.Observable;

import java.util.List;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;
import liya.footballlogoquizchallenge.data.source.UserDataSource;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

import okhttp3.ResponseBody;

public class UsersLocalDataSource implements UserDataSource {

    /**
     * Shared instance; null until the first getInstance call, and null again after
     * destroyInstance.
     */
    @Nullable
    private static UsersLocalDataSource INSTANCE;

    // Prevent direct instantiation.

    private UsersLocalDataSource(@NonNull Context context, @NonNull BaseSchedulerProvider schedulerProvider) {
        // Preconditions.checkNotNull throws NullPointerException with these messages, so a null
        // argument fails here before any helper is built.
        Preconditions.checkNotNull(context, "context cannot be null");
        Preconditions.checkNotNull(schedulerProvider, "scheduleProvider cannot be null");
        new UsersDbHelper(context);
    }

    /**
     * The arguments are used only when no instance exists. Later calls return the existing
     * instance and ignore the context and provider passed in.
     */
    public static UsersLocalDataSource getInstance(@NonNull Context context, @NonNull BaseSchedulerProvider schedulerProvider) {

        if (INSTANCE == null) {
            INSTANCE = new UsersLocalDataSource(context, schedulerProvider);
        }
        return INSTANCE;
    }

    /**
     * Clears the shared instance so a later getInstance call constructs a fresh one with new
     * arguments.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }

    @Override
    public Observable<List<UserRankMap>> getRankingUsers(int type) {
        return null;
    }

    @Override
    public Observable<UserLoginMap> connectUser(String googleId, String email, String givenName, String familyName, String photoUrl) {
        return null;
    }

    @Override
    public Observable<ResponseBody> updateConfig(String googleId, String countryIso2, String username) {
        return null;
    }

    @Override
    public Observable<ResponseBody> consumeCoins(String googleId, int coins) {
        return null;
    }

    @Override
    public Observable<ResponseBody> addCoins(String googleId, int coins, boolean isRatingCoins) {
        return null;
    }

    @Override
    public Observable<ResponseBody> unlockLevel(String googleId, int worldIndex, int levelIndex) {
        return null;
    }
}
