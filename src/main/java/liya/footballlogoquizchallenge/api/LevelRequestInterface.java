/*
 * Retrofit endpoint that posts a request body to levels_api.php and emits the reply mapped to one
 * LevelMap.
 */
package liya.footballlogoquizchallenge.api;

import io.reactivex.Observable;

import liya.footballlogoquizchallenge.api.response.mapper.LevelMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LevelRequestInterface {

    @POST("levels_api.php")
    Observable<LevelMap> getLevel(@Body final RequestBody body);

}
