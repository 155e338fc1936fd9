/*
 * Base question holding an image, its choices and the indexes of the right choices, plus type
 * constants. setChoices derives the right-answer indexes, hideBadAnswers hides wrong choices as a
 * helper, and reset makes every choice visible again.
 */
package liya.footballlogoquizchallenge.data.entity.question;

import android.graphics.Bitmap;

import java.util.ArrayList;

import liya.footballlogoquizchallenge.data.entity.DrawableInterface;
import liya.footballlogoquizchallenge.data.entity.EntityInterface;

public abstract class Question implements EntityInterface, DrawableInterface {

  public static final int SIMPLE = 4;

  public static final int SQUARE = 5;

  public static final int COUNTRY_BRANDS = 6;

  public static final int BRAND_COUNTRIES = 7;

  protected Bitmap drawable;

  protected ArrayList<Integer> rightAnswersIndexes = new ArrayList<>();

  protected ArrayList<QuestionChoice> choices = new ArrayList<>();


  /**
   * Hide up to nbChoiceToHide bad answers and return their indexes
   */
  public ArrayList<Integer> hideBadAnswers(int nbChoiceToHide) {
    int i = 0;
    ArrayList<Integer> indexesToHide = new ArrayList<>();

    for (QuestionChoice questionChoice : this.choices) {
      if (! questionChoice.isHidden() && ! questionChoice.isAnswer()) {
        questionChoice.setHidden(true);

        indexesToHide.add(i);
      }

      // Returned indexes are positions in choices: with choices right, wrong, wrong, wrong and 2
      // requested, indexes 1 and 2 are hidden. Fewer come back when too few visible wrong choices
      // remain.
      if (indexesToHide.size() == nbChoiceToHide) {
        break;
      }

      i++;
    }

    return indexesToHide;
  }

  public void reset() {
    for (QuestionChoice choice : this.choices) {
      choice.setHidden(false);
    }
  }

  public ArrayList<QuestionChoice> getChoices() {
    return choices;
  }

  public void setChoices(ArrayList<QuestionChoice> choices) {
    this.choices = choices;

    int i = 0;

    for (QuestionChoice choice: this.choices) {
      if (choice.isAnswer()) {
        // Example: choices where only the third is an answer add index 2.
        rightAnswersIndexes.add(i);
      }

      i++;
    }
  }

  @Override
  public Bitmap getDrawable() {
    return drawable;
  }

  @Override
  public void setDrawable(Bitmap drawable) {
    this.drawable = drawable;
  }
}
