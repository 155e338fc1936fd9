/*
 * Holds the encrypted login reply: identity, country, per-world progress, coins and rated flag.
 * Each getter decrypts its field on every call, and the numeric getters also parse the decrypted
 * text, so a bad value throws NumberFormatException when it is read, not when the object is built.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import liya.footballlogoquizchallenge.data.entity.EntityInterface;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

public final class UserLoginMap implements MapInterface {

    @NonNull
    private final String username;
    @SerializedName("country")
    @NonNull
    private final String countryIso2;
    @SerializedName("google_id")
    @NonNull
    private final String googleId;
    @NonNull
    private final ArrayList<UserLoginWorldMap> worlds;
    @NonNull
    private final String level;
    @NonNull
    private final String coins;
    @NonNull
    private final String rated;

    public UserLoginMap(@NonNull String googleId, @NonNull String username, @NonNull String countryIso2, ArrayList<UserLoginWorldMap> worlds, String level, @NonNull String coins, @NonNull String rated) {
        this.coins = coins;
        this.googleId = googleId;
        this.username = username;
        this.countryIso2 = countryIso2;
        this.worlds = worlds;
        this.level = level;
        this.rated = rated;
    }

    @NonNull
    public ArrayList<UserLoginWorldMap> getWorlds() {
        // Returned as is; each UserLoginWorldMap decrypts its own index and level.
        return worlds;
    }

    @NonNull
    public String getGoogleId() {
        return EncryptionHelper.decrypt(googleId);
    }

    @NonNull
    public String getCountryIso2() {
        return EncryptionHelper.decrypt(countryIso2);
    }

    @NonNull
    public String getUsername() {
        return EncryptionHelper.decrypt(username);
    }

    @NonNull
    public int getCoins() {
        // Example: a field that decrypts to "150" gives 150. Text that is not an integer, or a
        // number out of int range, throws NumberFormatException.
        return Integer.parseInt(EncryptionHelper.decrypt(coins));
    }

    @NonNull
    public boolean getRated() {
        // True only when the decrypted value parses to exactly 1; "0" gives false and text that is
        // not a number throws.
        return Integer.parseInt(EncryptionHelper.decrypt(rated)) == 1;
    }

    @Override
    public EntityInterface toEntity() {
        return null;
    }

}
