package liya.footballlogoquizchallenge.data.source;

import io.reactivex.Observable;

import java.util.List;

import liya.footballlogoquizchallenge.data.entity.World;

/**
 * Entry point for accessing world data
 */
public interface WorldDataSource {

  Observable<List<World>> getWorlds();
}
