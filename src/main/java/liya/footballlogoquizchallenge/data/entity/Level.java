/*
 * Holds the question list of one level and a cursor into it; the game moves the cursor forward one
 * question at a time and rewinds it on restart. The finished and current flags together decide
 * whether the level can be opened, and time is the limit for each question.
 */
package liya.footballlogoquizchallenge.data.entity;

import java.util.ArrayList;

import liya.footballlogoquizchallenge.data.entity.question.Question;

/**
 * A level of a world: its questions, walked one after the other, and the time given to each.
 */
public class Level extends Game {

  private int index;

  private World world;

  private boolean finished;

  private boolean current;

  /**
   * Time for each question, in milliseconds.
   */
  private int time;

  private ArrayList<Question> questions = new ArrayList<>();

  private int currentQuestionIndex = 0;

  /**
   * A level can be played once finished, or when it is the one to play next.
   */
  public boolean isActivated() {
    return finished || current;
  }

  /**
   * Throws IndexOutOfBoundsException when the list is empty.
   */
  public Question getCurrentQuestion() {
    return questions.get(currentQuestionIndex);
  }

  /**
   * Moves to the next question and returns it.
   */
  public Question getNextQuestion() {
    // Call this only while isLastQuestion is false: past the last question the cursor points
    // outside the list and the lookup throws.
    currentQuestionIndex++;
    return getCurrentQuestion();
  }

  /**
   * Zero-based: the first question is 0.
   */
  public int getCurrentQuestionIndex() {
    return currentQuestionIndex;
  }

  public boolean isLastQuestion() {
    // With 10 questions this is true at index 9. With none it is never true, since size - 1 is -1.
    return currentQuestionIndex == questions.size() - 1;
  }

  /**
   * Back to the first question for a restart: every question is reset and the helpers can be
   * used again.
   */
  public void reset() {
    currentQuestionIndex = 0;
    for (Question question : questions) {
      question.reset();
    }
    resetDisplayedAnswers();
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public World getWorld() {
    return world;
  }

  public void setWorld(World world) {
    this.world = world;
  }

  public void setFinished(boolean finished) {
    this.finished = finished;
  }

  public void setCurrent(boolean current) {
    this.current = current;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public ArrayList<Question> getQuestions() {
    return questions;
  }
}
