/*
 * Holds one encrypted question from a level reply and turns it into a Question entity. The string
 * fields stay encrypted, and each getter decrypts its field on every call. toEntity reads the
 * decrypted type, builds the matching Question subclass and converts the nested QuestionChoiceMap
 * list into QuestionChoice entities. The bitmap is not decrypted; it is held here and set through
 * setDrawable, then copied into the entity for the question types that show a picture.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import liya.footballlogoquizchallenge.data.entity.DrawableInterface;
import liya.footballlogoquizchallenge.data.entity.question.CountryLogosQuestion;
import liya.footballlogoquizchallenge.data.entity.question.LogoCountriesQuestion;
import liya.footballlogoquizchallenge.data.entity.question.Question;
import liya.footballlogoquizchallenge.data.entity.question.QuestionChoice;
import liya.footballlogoquizchallenge.data.entity.question.SimpleQuestion;
import liya.footballlogoquizchallenge.data.entity.question.SquareQuestion;
import liya.footballlogoquizchallenge.util.conf.AppConf;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

public final class QuestionMap implements MapInterface, DrawableInterface {

    @SerializedName("question_type")
    @NonNull
    private final String questionType;
    @SerializedName("logo_path")
    private final String logoPath;
    @SerializedName("country_fr")
    private final String countryFr;
    @SerializedName("country_en")
    private final String countryEn;
    @SerializedName("logo_name")
    private final String logoName;
    @SerializedName("locked_squares")
    private final String lockedSquares;
    @SerializedName("square_touches")
    private final String squareTouches;
    private final ArrayList<QuestionChoiceMap> choices;
    private final String time;

    /**
     * Not final, unlike the reply fields, because setDrawable replaces it after construction.
     */
    private Bitmap drawable;

    public QuestionMap(@NonNull String questionType, String logoPath, String countryFr, String countryEn, String logoName, String lockedSquares, String squareTouches, ArrayList<QuestionChoiceMap> choices, String time, Bitmap drawable) {
        this.questionType = questionType;
        this.logoPath = logoPath;
        this.countryFr = countryFr;
        this.countryEn = countryEn;
        this.logoName = logoName;
        this.lockedSquares = lockedSquares;
        this.squareTouches = squareTouches;
        this.choices = choices;
        this.time = time;
        this.drawable = drawable;
    }

    @NonNull
    public String getQuestionType() {
        return EncryptionHelper.decrypt(questionType);
    }

    public String getLogoPath() {
        return EncryptionHelper.decrypt(logoPath);
    }

    public String getCountryFr() {
        return EncryptionHelper.decrypt(countryFr);
    }

    public String getCountryEn() {
        return EncryptionHelper.decrypt(countryEn);
    }

    public String getLogoName() {
        return EncryptionHelper.decrypt(logoName);
    }

    public String getLockedSquares() {
        return EncryptionHelper.decrypt(lockedSquares);
    }

    public String getSquareTouches() {
        return EncryptionHelper.decrypt(squareTouches);
    }

    public String getTime() {
        return EncryptionHelper.decrypt(time);
    }

    @Override
    public Bitmap getDrawable() {
        return this.drawable;
    }

    @Override
    public void setDrawable(Bitmap drawable) {
        this.drawable = drawable;
    }

    @Override
    public Question toEntity() throws Exception {
        // A decrypted type that is not an integer throws NumberFormatException before any entity
        // is built.
        final int questionType = Integer.parseInt(getQuestionType());
        Question question = null;
        final ArrayList<QuestionChoice> choice_entities = new ArrayList<>();
        switch (questionType) {
            // Choices keep the logo name as their value, and a choice is correct only when its
            // decrypted flag parses to 1.
            case Question.SIMPLE:
                question = new SimpleQuestion();
                question.setDrawable(getDrawable());
                for (QuestionChoiceMap choice : choices) {
                    choice_entities.add(new QuestionChoice(choice.getLogoName(), Integer.parseInt(choice.getIsAnswer()) == 1));
                }
                question.setChoices(choice_entities);
                break;
            // Built like SIMPLE, plus a maximum number of square touches and a list of locked
            // square indexes.
            case Question.SQUARE:
                question = new SquareQuestion();
                question.setDrawable(getDrawable());
                for (QuestionChoiceMap choice : choices) {
                    choice_entities.add(new QuestionChoice(choice.getLogoName(), Integer.parseInt(choice.getIsAnswer()) == 1));
                }
                question.setChoices(choice_entities);
                ((SquareQuestion) question).setMaxSquareTouches(Integer.parseInt(getSquareTouches()));
                // Locked squares come as a "-" separated list of indexes
                final ArrayList<Integer> locked_squares = new ArrayList<>();
                // This check is needed because "".split("-") gives one empty string, and parseInt
                // would throw on it. Example: "3-7-12" gives [3, 7, 12], and "" gives an empty
                // list.
                if (!getLockedSquares().isEmpty()) {
                    for (String locked : getLockedSquares().split("-")) {
                        locked_squares.add(Integer.parseInt(locked));
                    }
                }
                ((SquareQuestion) question).setLockedSquares(locked_squares);
                break;
            // No drawable is copied here. Choices use logo names, and the question carries the
            // country name for the current locale, French for "fr" and English otherwise.
            case Question.COUNTRY_BRANDS:
                question = new CountryLogosQuestion();
                for (QuestionChoiceMap choice : choices) {
                    choice_entities.add(new QuestionChoice(choice.getLogoName(), Integer.parseInt(choice.getIsAnswer()) == 1));
                }
                question.setChoices(choice_entities);
                if (AppConf.LOCALE.equals("fr")) {
                    ((CountryLogosQuestion) question).setCountry(getCountryFr());
                } else {
                    ((CountryLogosQuestion) question).setCountry(getCountryEn());
                }
                break;
            // Choices take the locale-specific country name from getCountryChoice instead of the
            // logo name, and the drawable is copied.
            case Question.BRAND_COUNTRIES:
                question = new LogoCountriesQuestion();
                question.setDrawable(getDrawable());
                for (QuestionChoiceMap choice : choices) {
                    choice_entities.add(new QuestionChoice(choice.getCountryChoice(), Integer.parseInt(choice.getIsAnswer()) == 1));
                }
                question.setChoices(choice_entities);
                break;
        }
        // Reached when the type matches none of the four cases, so an unknown type throws a
        // checked Exception instead of returning null.
        if (null == question) {
            throw new Exception("Unable to init questions");
        }

        return question;
    }
}
