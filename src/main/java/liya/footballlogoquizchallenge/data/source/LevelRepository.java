/*
 * Holds one shared level repository that passes level requests straight to the remote source it
 * was first created with.
 */
package liya.footballlogoquizchallenge.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Observable;

import liya.footballlogoquizchallenge.api.response.mapper.LevelMap;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Concrete implementation to load levels from remote
 */
public class LevelRepository implements LevelDataSource {

  @Nullable
  private static LevelRepository INSTANCE = null;

  @NonNull
  private final LevelDataSource mLevelRemoteDataSource;

  private LevelRepository(@NonNull LevelDataSource levelRemoteDataSource) {
    mLevelRemoteDataSource = checkNotNull(levelRemoteDataSource);
  }

  public static LevelRepository getInstance(@NonNull LevelDataSource levelRemoteDataSource) {
    // Later calls return the first instance and ignore the source they pass, so the first source
    // given stays in use.
    if (INSTANCE == null) {
      INSTANCE = new LevelRepository(levelRemoteDataSource);
    }

    return INSTANCE;
  }

  @Override
  public Observable<LevelMap> getLevel(String googleId, int worldIndex, int levelIndex) {
    // No caching: each call returns the remote source's Observable directly.
    return mLevelRemoteDataSource.getLevel(googleId, worldIndex, levelIndex);
  }
}
