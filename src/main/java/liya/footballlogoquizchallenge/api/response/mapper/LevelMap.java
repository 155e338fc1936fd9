/*
 * Holds one level reply: an encrypted time-per-question value and the list of question maps.
 */
package liya.footballlogoquizchallenge.api.response.mapper;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.util.helpers.EncryptionHelper;

/**
 * LevelMap Mapper
 */
public final class LevelMap implements MapInterface {

    @SerializedName("time_by_question")
    @NonNull
    private final String questionTime;
    @NonNull
    private final ArrayList<QuestionMap> questions;

    public LevelMap(@NonNull final String questionTime, @NonNull final ArrayList<QuestionMap> questions) {
        this.questionTime = questionTime;
        this.questions = questions;
    }

    @NonNull
    public String getQuestionTime() {
        // Decrypted again on every call; the stored field stays encrypted.
        return EncryptionHelper.decrypt(questionTime);
    }

    @NonNull
    public ArrayList<QuestionMap> getQuestions() {
        // Returned as is; each QuestionMap decrypts its own fields when they are read.
        return questions;
    }

    @Override
    public Level toEntity() {
        return null;
    }
}
