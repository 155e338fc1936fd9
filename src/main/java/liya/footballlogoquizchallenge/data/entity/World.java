/*
 * Data holder for one world: its position, its titles in two languages, a lock flag and the list
 * of its levels, which callers fill in place through getLevels.
 */
package liya.footballlogoquizchallenge.data.entity;

import java.util.ArrayList;

/**
 * A world of the levels mode, holding its levels in order.
 */
public class World implements EntityInterface {

  private int index;

  private String titleFr;

  private String titleEn;

  /**
   * Defaults to false, so a world is open unless setLocked marks it.
   */
  private boolean locked;

  private ArrayList<Level> levels = new ArrayList<>();

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setTitleFr(String titleFr) {
    this.titleFr = titleFr;
  }

  public void setTitleEn(String titleEn) {
    this.titleEn = titleEn;
  }

  public boolean isLocked() {
    return locked;
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  /**
   * Never null, so levels can be added to it directly.
   */
  public ArrayList<Level> getLevels() {
    return levels;
  }
}
