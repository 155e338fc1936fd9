/*
 * ObservableOnSubscribe that also receives the target DrawableInterface and the image URL before
 * anyone subscribes. This lets BitmapNetworkHelper configure an anonymous instance and then pass
 * it to Observable.create.
 */
package liya.footballlogoquizchallenge.util.helpers;

import io.reactivex.ObservableOnSubscribe;

import liya.footballlogoquizchallenge.data.entity.DrawableInterface;

public interface ImageLoadedObservableOnSubscribe<T> extends ObservableOnSubscribe<T> {

    void setDrawableInterface(DrawableInterface drawableInterface);

    void setDrawableUrl(String url);
}
