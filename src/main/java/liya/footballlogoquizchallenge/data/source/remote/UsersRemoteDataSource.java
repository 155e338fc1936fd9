/*
 * Sends user requests to the server through UserRequestInterface: a ranking lookup, connecting a
 * Google account, updating settings, changing the coin balance and unlocking levels. Every method
 * follows the same steps. It builds a Retrofit client on AppConf.API_BASE_URL with the RxJava2
 * call adapter and the Gson converter. It puts each field into a JSONObject as an
 * EncryptionHelper.encrypt string, wraps the JSON text as an application/json RequestBody and
 * passes it to one interface method. The returned Observable comes back unchanged, so threading
 * and error handling belong to the subscriber.
 */
package liya.footballlogoquizchallenge.data.source.remote;

import android.support.annotation.Nullable;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import java.util.List;

import liya.footballlogoquizchallenge.api.UserRequestInterface;
import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;
import liya.footballlogoquizchallenge.data.source.UserDataSource;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UsersRemoteDataSource implements UserDataSource {

    /**
     * Lazily created shared instance; there are no other fields, so calls share nothing but this
     * object.
     */
    private static UsersRemoteDataSource INSTANCE;

    private UsersRemoteDataSource() {

    }

    public static UsersRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UsersRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<List<UserRankMap>> getRankingUsers(int type) {
        // Each method builds its own Retrofit client. The RxJava2 adapter has no scheduler, so the
        // HTTP call happens only on subscription, on the subscribing thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt("100000000000000000001"));
            // The ranking type is sent as an encrypted decimal string; for example, type 1 becomes
            // encrypt("1").
            jsonBody.put("game_type", EncryptionHelper.encrypt(String.valueOf(type)));
        } catch (JSONException e) {
            // As in every method here, a JSONException is only printed, and the request still goes
            // out with the keys added so far.
            e.printStackTrace();
        }

        UserRequestInterface userRequestInterface = retrofit.create(UserRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        return userRequestInterface.getRankingUsers(rBody);
    }

    /**
     * googleId and email are always sent. The three profile fields are optional and are left out
     * of the body entirely when null, rather than sent empty.
     */
    @Override
    public Observable<UserLoginMap> connectUser(String googleId, String email, @Nullable String givenName, @Nullable String familyName, @Nullable String photoUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt(googleId));
            jsonBody.put("email", EncryptionHelper.encrypt(email));
            if (givenName != null) {
                jsonBody.put("given_name", EncryptionHelper.encrypt(givenName));
            }
            if (familyName != null) {
                jsonBody.put("family_name", EncryptionHelper.encrypt(familyName));
            }
            if (photoUrl != null) {
                jsonBody.put("photo", EncryptionHelper.encrypt(photoUrl));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserRequestInterface userRequestInterface = retrofit.create(UserRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        // The Gson converter turns the reply into a UserLoginMap, as the interface's return type
        // requires.
        return userRequestInterface.login(rBody);
    }

    /**
     * Only google_id is required. country and username are each added only when non-null, so a
     * caller can change one setting and leave the other out of the request.
     */
    @Override
    public Observable<ResponseBody> updateConfig(String googleId, String country, String username) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt(googleId));
            if (country != null) {
                jsonBody.put("country", EncryptionHelper.encrypt(country));
            }
            if (username != null) {
                jsonBody.put("username", EncryptionHelper.encrypt(username));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserRequestInterface userRequestInterface = retrofit.create(UserRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        return userRequestInterface.updateConfig(rBody);
    }

    @Override
    public Observable<ResponseBody> consumeCoins(String googleId, int coins) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt(googleId));
            // consumed is "1" here and "0" in addCoins. Both methods go to addOrConsumeCoins, so
            // this flag is what tells the two apart; coins carries the amount in each case.
            jsonBody.put("consumed", EncryptionHelper.encrypt(1+""));
            jsonBody.put("coins", EncryptionHelper.encrypt(String.valueOf(coins)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserRequestInterface userRequestInterface = retrofit.create(UserRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        return userRequestInterface.addOrConsumeCoins(rBody);
    }

    /**
     * Adds coins through the same endpoint as consumeCoins, with consumed set to "0". For example,
     * addCoins(id, 50, true) sends google_id, consumed "0", coins "50" and is_rating "1", each
     * encrypted.
     */
    @Override
    public Observable<ResponseBody> addCoins(String googleId, int coins, boolean isRating) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt(googleId));
            jsonBody.put("consumed", EncryptionHelper.encrypt(0+""));
            jsonBody.put("coins", EncryptionHelper.encrypt(String.valueOf(coins)));
            // is_rating appears only when isRating is true; when it is false the key is absent
            // rather than sent as "0".
            if(isRating) {
                jsonBody.put("is_rating", EncryptionHelper.encrypt(String.valueOf(1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserRequestInterface userRequestInterface = retrofit.create(UserRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        return userRequestInterface.addOrConsumeCoins(rBody);
    }

    /**
     * Sends the world and level as encrypted decimal strings under the keys world and level, which
     * differ from the world_index and level_index keys used when fetching a level.
     */
    @Override
    public Observable<ResponseBody> unlockLevel(String googleId, int world, int level) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt(googleId));
            jsonBody.put("world", EncryptionHelper.encrypt(String.valueOf(world)));
            jsonBody.put("level", EncryptionHelper.encrypt(String.valueOf(level)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserRequestInterface userRequestInterface = retrofit.create(UserRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        // Callers receive the raw ResponseBody unparsed.
        return userRequestInterface.unlockLevel(rBody);
    }

}
