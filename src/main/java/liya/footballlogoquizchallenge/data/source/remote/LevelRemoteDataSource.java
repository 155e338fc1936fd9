/*
 * Fetches one level from the server. getLevel encrypts the googleId and the world and level
 * indexes into a JSON body, sends it through LevelRequestInterface.getLevel and returns that
 * Observable unchanged.
 */
package liya.footballlogoquizchallenge.data.source.remote;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import liya.footballlogoquizchallenge.api.LevelRequestInterface;
import liya.footballlogoquizchallenge.api.response.mapper.LevelMap;
import liya.footballlogoquizchallenge.data.source.LevelDataSource;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LevelRemoteDataSource implements LevelDataSource {

    /**
     * Lazily created shared instance; the class keeps no other state, so every getLevel call
     * stands on its own.
     */
    private static LevelRemoteDataSource INSTANCE;

    public static LevelRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LevelRemoteDataSource();
        }
        return INSTANCE;
    }

    private LevelRemoteDataSource() {

    }

    @Override
    public Observable<LevelMap> getLevel(String googleId, int worldIndex, int levelIndex) {
        // A new Retrofit client is built on every call. The RxJava2 adapter is created without a
        // scheduler, so the request runs only when the Observable is subscribed, on the
        // subscribing thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConf.API_BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("google_id", EncryptionHelper.encrypt(googleId));
            // Indexes go out as encrypted decimal strings; for example, worldIndex 2 becomes
            // encrypt("2").
            jsonBody.put("world_index", EncryptionHelper.encrypt(String.valueOf(worldIndex)));
            jsonBody.put("level_index", EncryptionHelper.encrypt(String.valueOf(levelIndex)));
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed, and the request is still sent with
            // whatever keys were added before the failure.
            e.printStackTrace();
        }
        LevelRequestInterface levelRequestInterface = retrofit.create(LevelRequestInterface.class);
        RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), jsonBody.toString());
        return levelRequestInterface.getLevel(rBody);
    }

}
