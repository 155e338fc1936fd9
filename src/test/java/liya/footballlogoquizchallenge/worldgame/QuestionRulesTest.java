/*
 * Plain JUnit checks of the question entities without Android. The choices helper builds a
 * QuestionChoice list named c0, c1 and so on, flagged right or wrong in the order given. Each test
 * drives one question type through its selection, touch or hiding rules and then through reset.
 */
package liya.footballlogoquizchallenge.worldgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

import liya.footballlogoquizchallenge.data.entity.question.CountryLogosQuestion;
import liya.footballlogoquizchallenge.data.entity.question.QuestionChoice;
import liya.footballlogoquizchallenge.data.entity.question.SimpleQuestion;
import liya.footballlogoquizchallenge.data.entity.question.SquareQuestion;

/**
 * The question rules the game rests on, on the entities themselves.
 */
public class QuestionRulesTest {

    private static ArrayList<QuestionChoice> choices(boolean... answers) {
        ArrayList<QuestionChoice> choices = new ArrayList<>();
        // The name comes from the current list size, giving c0, c1, c2 and so on in order.
        for (boolean answer : answers) choices.add(new QuestionChoice("c" + choices.size(), answer));
        return choices;
    }

    @Test
    public void severalAnswersNeedEachRightPickOnce() {
        CountryLogosQuestion question = new CountryLogosQuestion();
        question.setChoices(choices(true, false, true, false));
        // isWrongAnswer takes a choice index: index 1 is a wrong choice, index 2 a right one.
        assertTrue(question.isWrongAnswer(1));
        assertFalse(question.isWrongAnswer(2));
        question.addSelectedAnswer(0);
        // Picking 0 twice and then the wrong 1 leaves the question incomplete. A repeated right
        // pick does not stand in for the other right choice, index 2.
        question.addSelectedAnswer(0);
        question.addSelectedAnswer(1);
        assertFalse(question.isAllAnswersSelected());
        question.addSelectedAnswer(2);
        assertTrue(question.isAllAnswersSelected());
        question.reset();
        assertFalse(question.isAllAnswersSelected());
    }

    @Test
    public void squareTouchesSkipLockedSquaresAndRunOut() {
        SquareQuestion question = new SquareQuestion();
        question.setLockedSquares(new ArrayList<>(Arrays.asList(3, 7)));
        question.setMaxSquareTouches(2);
        // Square 7 is locked, so it can never be touched. Free squares can be touched until the
        // two allowed touches are used.
        assertFalse(question.canUseTouche(7));
        assertTrue(question.canUseTouche(0));
        question.addTouchedSquare();
        question.addTouchedSquare();
        assertFalse(question.canUseTouche(0));
        question.reset();
        assertTrue(question.canUseTouche(0));
    }

    @Test
    public void hidingBadAnswersNeverHidesAnAnswer() {
        SimpleQuestion question = new SimpleQuestion();
        question.setChoices(choices(false, true, false, false));
        // The returned list holds the indexes hidden by this call. With the answer at 1, asking
        // for 2 hides 0 and 2. Asking for 3 then hides only 3, the one wrong choice left. Asking
        // for 1 after that hides nothing.
        assertEquals(Arrays.asList(0, 2), question.hideBadAnswers(2));
        assertEquals(Collections.singletonList(3), question.hideBadAnswers(3));
        assertEquals(Collections.emptyList(), question.hideBadAnswers(1));
        question.reset();
        // reset makes the hidden choices visible again.
        assertFalse(question.getChoices().get(0).isHidden());
    }
}
