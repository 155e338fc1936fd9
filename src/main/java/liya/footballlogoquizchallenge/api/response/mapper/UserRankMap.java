/*
 * Holds one encrypted ranking row: username, country, rank, high score and high score time. Each
 * getter decrypts its field when called, and the numeric ones also parse the decrypted text, so a
 * bad field fails only when it is read.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import liya.footballlogoquizchallenge.data.entity.EntityInterface;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

public final class UserRankMap implements MapInterface {

    @NonNull
    private final String username;
    @SerializedName("country")
    @NonNull
    private final String countryIso2;
    @NonNull
    private final String rank;
    @NonNull
    private final String highscore;
    @NonNull
    private final String highscoreTime;

    public UserRankMap(@NonNull String username, @NonNull String countryIso2, @NonNull String rank, @NonNull String highscore, @NonNull String highscoreTime) {
        this.username = username;
        this.countryIso2 = countryIso2;
        this.rank = rank;
        this.highscore = highscore;
        this.highscoreTime = highscoreTime;
    }

    @NonNull
    public int getRank() {
        // Example: "4" decrypted gives rank 4; text that is not an integer throws
        // NumberFormatException.
        return Integer.parseInt(EncryptionHelper.decrypt(rank));
    }

    @NonNull
    public int getHighscore() {
        return Integer.parseInt(EncryptionHelper.decrypt(highscore));
    }

    @NonNull
    public float getHighscoreTime() {
        // Parsed as a float, so a value like "12.5" keeps its fraction, while text that is not a
        // number throws NumberFormatException.
        return Float.parseFloat(EncryptionHelper.decrypt(highscoreTime));
    }

    @NonNull
    public String getCountryIso2() {
        return EncryptionHelper.decrypt(countryIso2);
    }

    @NonNull
    public String getUsername() {
        return EncryptionHelper.decrypt(username);
    }

    @Override
    public EntityInterface toEntity() {
        return null;
    }

}
