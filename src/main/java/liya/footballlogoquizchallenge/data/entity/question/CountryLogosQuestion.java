/*
 * A question where the player must pick every right choice; correct, distinct picks accumulate
 * until their count matches the right-answer list.
 */
package liya.footballlogoquizchallenge.data.entity.question;

import java.util.ArrayList;

public class CountryLogosQuestion extends Question {

  private String country;

  private ArrayList<Integer> answersIndex = new ArrayList<>();

  public void addSelectedAnswer(int index) {
    // Wrong or repeated indexes are ignored, so sizes can be compared: with right answers 1 and 3,
    // picking 3, 3, 1 ends at size 2, all selected.
    if (! isAlreadyAnswered(index) && rightAnswersIndexes.indexOf(index) >= 0) {
      answersIndex.add(index);
    }
  }

  public boolean isAllAnswersSelected() {
    return (rightAnswersIndexes.size() == answersIndex.size());
  }

  public boolean isWrongAnswer(int answerIndex) {
    return (rightAnswersIndexes.indexOf(answerIndex) < 0);
  }

  private boolean isAlreadyAnswered(int answerIndex) {
    return (answersIndex.indexOf(answerIndex) >= 0);
  }

  @Override
  public void reset() {
    super.reset();

    answersIndex = new ArrayList<>();
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }
}
