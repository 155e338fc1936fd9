/*
 * Lets an entity hold, read and replace a Bitmap image.
 */
package liya.footballlogoquizchallenge.data.entity;

import android.graphics.Bitmap;

public interface DrawableInterface {

  Bitmap getDrawable();

  void setDrawable(Bitmap drawable);
}
