package liya.footballlogoquizchallenge.data.source;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.data.entity.World;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Concrete implementation to load worlds from the local data source.
 */
public class WorldRepository implements WorldDataSource {

  @Nullable
  private static WorldRepository INSTANCE = null;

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
  private final WorldDataSource mWorldsLocalDataSource;

  private WorldRepository(@NonNull WorldDataSource worldLocalDataSource) {
    // A null source throws NullPointerException.
    mWorldsLocalDataSource = checkNotNull(worldLocalDataSource);
  }

  /**
   * Only the first call's data source is used; later calls return the same instance and ignore
   * their argument.
   */
  public static WorldRepository getInstance(@NonNull WorldDataSource worldLocalDataSource) {
    if (INSTANCE == null) {
      INSTANCE = new WorldRepository(worldLocalDataSource);
    }

    return INSTANCE;
  }


  @Override
  public Observable<List<World>> getWorlds() {
    // Forwarded to the local source on every call.
    return mWorldsLocalDataSource.getWorlds();
  }
}
