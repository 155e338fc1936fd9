/*
 * Base state for a game: over and finished flags, a wrong-answer count, and the answer indexes
 * revealed to the player by helpers, with a running helper total.
 */
package liya.footballlogoquizchallenge.data.entity;

import java.util.ArrayList;

public abstract class Game implements EntityInterface {

  public final static int MARATHON_EASY = 1;
  public final static int MARATHON_HARD = 2;
  public final static int MARATHON_EASY_TO_HARD = 3;

  protected boolean gameOver = false;

  protected boolean gameFinished = false;

  protected int wrongAnswers = 0;

  protected ArrayList<Integer> displayedAnswers = new ArrayList<>();

  protected int totalUsedHelpers = 0;

  /**
   * Check if the answer is already revealed for the player
   */
  public boolean isAnswerDisplayed(int answerIndex) {
    return this.displayedAnswers.indexOf(answerIndex) >= 0;
  }

  /**
   * Update the revealed list
   */
  public void addDisplayedAnswer(int answerIndex) {
    // The total counts every reveal, including repeats of the same index, and survives
    // resetDisplayedAnswers.
    this.totalUsedHelpers++;
    this.displayedAnswers.add(answerIndex);
  }

  public void resetDisplayedAnswers() {
    this.displayedAnswers = new ArrayList<>();
  }

  public int getTotalUsedHelpers() {
    return totalUsedHelpers;
  }
}
