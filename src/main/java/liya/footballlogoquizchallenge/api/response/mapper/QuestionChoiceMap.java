/*
 * Holds one encrypted answer choice. Getters decrypt on each call, and QuestionMap reads them when
 * it builds QuestionChoice entities.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import com.google.gson.annotations.SerializedName;

import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

public final class QuestionChoiceMap implements MapInterface {

    @SerializedName("country_fr")
    private final String countryFr;
    @SerializedName("country_en")
    private final String countryEn;
    @SerializedName("is_answer")
    private final String isAnswer;
    @SerializedName("logo_name")
    private final String logoName;

    public QuestionChoiceMap(String countryFr, String countryEn, String isAnswer, String logoName) {
        this.countryFr = countryFr;
        this.countryEn = countryEn;
        this.isAnswer = isAnswer;
        this.logoName = logoName;

    }

    public String getCountryChoice() {
        // Chooses by AppConf.LOCALE: with "fr" the French country name is decrypted, and with any
        // other locale the English one.
        return AppConf.LOCALE.equals("fr") ? EncryptionHelper.decrypt(countryFr) : EncryptionHelper.decrypt(countryEn);
    }

    public String getIsAnswer() {
        // Returns the decrypted text unparsed. QuestionMap treats the choice as correct only when
        // it parses to exactly 1, so "0" and "2" both mean wrong, and text that is not a number
        // throws NumberFormatException.
        return EncryptionHelper.decrypt(isAnswer);
    }

    public String getLogoName() {
        return EncryptionHelper.decrypt(logoName);
    }

    @Override
    public Level toEntity() {
        return null;
    }
}
