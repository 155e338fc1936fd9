/*
 * Declares the user operations as Observables: login, rankings by game type, saving country and
 * username, spending or adding coins, and unlocking a level; the update calls return a raw okhttp
 * ResponseBody rather than a mapped object.
 */
package liya.footballlogoquizchallenge.data.source;

import io.reactivex.Observable;

import java.util.List;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;

import okhttp3.ResponseBody;

/**
 * Entry point for accessing user data
 */
public interface UserDataSource {

  Observable<UserLoginMap> connectUser(String googleId, String email, String givenName, String familyName, String photoUrl);

  Observable<List<UserRankMap>> getRankingUsers(int gameType);

  Observable<ResponseBody> updateConfig(String googleId, String countryIso2, String userName);

  Observable<ResponseBody> consumeCoins(String googleId, int coins);

  Observable<ResponseBody> addCoins(String googleId, int coins, boolean isRatingCoins);

  Observable<ResponseBody> unlockLevel(String googleId, int world, int level);
}
