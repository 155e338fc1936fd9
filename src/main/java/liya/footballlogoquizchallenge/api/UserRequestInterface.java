/*
 * Retrofit endpoints for user calls, each posting a prebuilt request body. Login and ranking
 * replies are mapped to UserLoginMap and a list of UserRankMap.
 */
package liya.footballlogoquizchallenge.api;

import io.reactivex.Observable;

import java.util.List;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * User request interface
 */
public interface UserRequestInterface {


    @POST("login.php")
    Observable<UserLoginMap> login(@Body final RequestBody body);

    /**
     * Raw ResponseBody: the reply is not mapped, so callers must read it themselves.
     */
    @POST("level_success.php")
    Observable<ResponseBody> unlockLevel(@Body final RequestBody body);

    @POST("ranking.php")
    Observable<List<UserRankMap>> getRankingUsers(@Body final RequestBody body);

    @POST("config.php")
    Observable<ResponseBody> updateConfig(@Body final RequestBody body);

    /**
     * Raw ResponseBody, as with unlockLevel and updateConfig.
     */
    @POST("transaction.php")
    Observable<ResponseBody> addOrConsumeCoins(@Body final RequestBody body);

}
