/*
 * Picasso Target that forwards a bitmap load to an RxJava emitter. On success it stores the bitmap
 * in the DrawableInterface, emits that object and completes; on failure it completes without
 * emitting. BitmapNetworkHelper creates one per subscription.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.ObservableEmitter;

import liya.footballlogoquizchallenge.data.entity.DrawableInterface;

class DrawableInterfaceTarget implements Target {

    private ObservableEmitter<DrawableInterface> observableEmitter;
    private DrawableInterface drawableInterface;

    DrawableInterfaceTarget(ObservableEmitter<DrawableInterface> observableEmitter, DrawableInterface drawableInterface) {
        this.observableEmitter = observableEmitter;
        this.drawableInterface = drawableInterface;
    }

    /**
     * Replaces the emitter that was given to the constructor.
     */
    void setObservableEmitter(ObservableEmitter<DrawableInterface> observableEmitter) {
        this.observableEmitter = observableEmitter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        drawableInterface.setDrawable(bitmap);
        observableEmitter.onNext(drawableInterface);
        observableEmitter.onComplete();
    }

    /**
     * A failed load completes the stream with no item and no error, so subscribers only see
     * completion.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        observableEmitter.onComplete();

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // nothing to do
    }
}
