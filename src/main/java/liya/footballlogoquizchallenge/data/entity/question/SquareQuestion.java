/*
 * A question where the player touches squares, limited by a maximum touch count and a list of
 * locked square indexes.
 */
package liya.footballlogoquizchallenge.data.entity.question;

import java.util.ArrayList;

public class SquareQuestion extends Question {

  private int touchesUsed = 0;

  private ArrayList<Integer> lockedSquares;

  private int maxSquareTouches;

  public void addTouchedSquare() {
    touchesUsed++;
  }

  public boolean canUseTouche(int index) {
    // A touch is allowed only on an unlocked square while touches remain, and lockedSquares must
    // be set first. Example: max 3 with 3 used refuses every square.
    return (lockedSquares.indexOf(index) < 0
        && touchesUsed < maxSquareTouches);
  }


  @Override
  public void reset() {
    super.reset();

    touchesUsed = 0;
  }

  public int getTouchesUsed() {
    return touchesUsed;
  }

  public void setTouchesUsed(int touchesUsed) {
    this.touchesUsed = touchesUsed;
  }

  public ArrayList<Integer> getLockedSquares() {
    return lockedSquares;
  }

  public void setLockedSquares(ArrayList<Integer> lockedSquares) {
    this.lockedSquares = lockedSquares;
  }

  public int getMaxSquareTouches() {
    return maxSquareTouches;
  }

  public void setMaxSquareTouches(int maxSquareTouches) {
    this.maxSquareTouches = maxSquareTouches;
  }
}
