package liya.footballlogoquizchallenge.data.source;

import io.reactivex.Observable;

import liya.footballlogoquizchallenge.api.response.mapper.LevelMap;

/**
 * Entry point for accessing level data
 */
public interface LevelDataSource {

  /**
   * googleId identifies the player; world and level select which level to load.
   */
  Observable<LevelMap> getLevel(String googleId, int world, int level);
}
