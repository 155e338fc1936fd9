/*
 * One answer button's data: the text shown, whether it is the right answer, and a hidden flag,
 * which is the only part that can change after construction.
 */
package liya.footballlogoquizchallenge.data.entity.question;

/**
 * One choice of a question: a logo name or a country, shown as its label.
 */
public class QuestionChoice {

  private final String label;

  private final boolean answer;

  private boolean hidden = false;

  public QuestionChoice(String label, boolean isAnswer) {
    this.label = label;
    this.answer = isAnswer;
  }

  public String getLabel() {
    return label;
  }

  public boolean isAnswer() {
    return answer;
  }

  public boolean isHidden() {
    return hidden;
  }

  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }
}
