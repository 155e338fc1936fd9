/*
 * Keeps one shared user repository that forwards each user operation to the remote source and
 * returns that source's Observable as is, so scheduling, error handling and retries are left to
 * the caller and the remote source. Construction requires both a remote and a local source, each
 * checked for null.
 */
package liya.footballlogoquizchallenge.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;

import okhttp3.ResponseBody;

import static com.google.common.base.Preconditions.checkNotNull;

public class UserRepository implements UserDataSource {

  @Nullable
  private static UserRepository INSTANCE = null;

  /**
   * This variable has package local visibility so it can be accessed from tests.
   */
  @VisibleForTesting
  @Nullable
  Map<String, UserLoginMap> mCachedUsers;

  /**
   * This variable has package local visibility so it can be accessed from tests.
   */
  @VisibleForTesting
  boolean mCacheIsDirty = false;

  @NonNull
  private final UserDataSource mUsersRemoteDataSource;

  @NonNull
  private final UserDataSource mUsersLocalDataSource;

  private UserRepository(@NonNull UserDataSource usersRemoteDataSource,
                         @NonNull UserDataSource usersLocalDataSource) {
    // checkNotNull throws NullPointerException here, so a missing source fails at the first
    // getInstance call rather than at the first request.
    mUsersRemoteDataSource = checkNotNull(usersRemoteDataSource);
    mUsersLocalDataSource = checkNotNull(usersLocalDataSource);
  }

  public static UserRepository getInstance(@NonNull UserDataSource userRemoteDataSource,
                                           @NonNull UserDataSource userLocalDataSource) {
    // Only the first call builds the instance; later calls return it and ignore their arguments,
    // so callers that pass different sources still get the original ones.
    if (INSTANCE == null) {
      INSTANCE = new UserRepository(userRemoteDataSource, userLocalDataSource);
    }

    return INSTANCE;
  }

  @Override
  public Observable<List<UserRankMap>> getRankingUsers(int gameType) {
    return mUsersRemoteDataSource.getRankingUsers(gameType);
  }

  @Override
  public Observable<UserLoginMap> connectUser(String googleId, String email, String givenName, String familyName, String photoUrl) {

    return mUsersRemoteDataSource.connectUser(googleId, email, givenName, familyName, photoUrl);
  }

  @Override
  public Observable<ResponseBody> updateConfig(String googleId, String countryIso2, String userName) {
    // The country code may be null or empty, as ConfigPresenter sends it either way; it is passed
    // on unchecked.
    return mUsersRemoteDataSource.updateConfig(googleId, countryIso2, userName);
  }

  @Override
  public Observable<ResponseBody> consumeCoins(String googleId, int coins) {
    return mUsersRemoteDataSource.consumeCoins(googleId, coins);
  }

  @Override
  public Observable<ResponseBody> addCoins(String googleId, int coins, boolean isRatingCoins) {
    // The rating flag is passed through untouched, and its meaning lies with the remote source.
    return mUsersRemoteDataSource.addCoins(googleId, coins, isRatingCoins);
  }

  @Override
  public Observable<ResponseBody> unlockLevel(String googleId, int world, int level) {
    return mUsersRemoteDataSource.unlockLevel(googleId, world, level);
  }
}
