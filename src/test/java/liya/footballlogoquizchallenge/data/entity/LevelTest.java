/*
 * Walks a Level through its questions and checks that reset goes back to the first question and
 * undoes the helpers used. Three SimpleQuestions of four choices each are added through
 * getQuestions. getNextQuestion moves the index forward, and isLastQuestion turns true at index 2.
 * Hidden choices and displayed-answer marks are both state that reset has to clear.
 */
package liya.footballlogoquizchallenge.data.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import liya.footballlogoquizchallenge.data.entity.question.Question;
import liya.footballlogoquizchallenge.data.entity.question.QuestionChoice;
import liya.footballlogoquizchallenge.data.entity.question.SimpleQuestion;

public class LevelTest {

  @Test
  public void walksThroughQuestionsAndRestartsFromTheFirst() {
    Level level = new Level();
    for (int i = 0; i < 3; i++) {
      ArrayList<QuestionChoice> choices = new ArrayList<>();
      for (int c = 0; c < 4; c++) {
        // Choice 1 is the only answer, which leaves three wrong ones.
        choices.add(new QuestionChoice("logo" + c, c == 1));
      }
      Question question = new SimpleQuestion();
      question.setChoices(choices);
      level.getQuestions().add(question);
    }
    Question first = level.getCurrentQuestion();
    assertSame(level.getQuestions().get(0), first);
    assertEquals(0, level.getCurrentQuestionIndex());
    assertFalse(level.isLastQuestion());

    assertSame(level.getQuestions().get(1), level.getNextQuestion());
    assertEquals(1, level.getCurrentQuestionIndex());
    assertFalse(level.isLastQuestion());
    assertSame(level.getQuestions().get(2), level.getNextQuestion());
    assertTrue(level.isLastQuestion());

    // The player buys helper 2 on the last question: 3 wrong choices are hidden.
    level.addDisplayedAnswer(2);
    // hideBadAnswers(3) hides all three wrong choices and returns them, and they must be visible
    // again after reset.
    assertEquals(3, level.getCurrentQuestion().hideBadAnswers(3).size());
    assertTrue(level.isAnswerDisplayed(2));

    level.reset();
    // The same object as before, so reset rewinds the index without rebuilding the questions.
    assertSame(first, level.getCurrentQuestion());
    assertEquals(0, level.getCurrentQuestionIndex());
    for (QuestionChoice choice : level.getQuestions().get(2).getChoices()) {
      assertFalse(choice.isHidden());
    }
    assertFalse(level.isAnswerDisplayed(2));
  }
}
