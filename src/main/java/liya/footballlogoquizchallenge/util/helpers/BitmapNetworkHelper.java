/*
 * Turns an image download into an RxJava Observable that emits the given DrawableInterface once
 * Picasso has loaded the bitmap into it. Nothing is fetched until subscription, and each
 * subscription starts a new Picasso load into a DrawableInterfaceTarget, which completes the
 * stream. Every Observable created is also added to a list that clearObservables empties.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.content.Context;

import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

import liya.footballlogoquizchallenge.data.entity.DrawableInterface;

public class BitmapNetworkHelper {
    /**
     * Keeps a reference to every Observable returned until clearObservables is called; nothing
     * here reads the list.
     */
    private ArrayList<Observable<DrawableInterface>> observables = new ArrayList<>();
    private Picasso picasso;

    public BitmapNetworkHelper(Context context) {
        picasso = Picasso.with(context);
    }

    public Observable<DrawableInterface> fetchBitmapFromUrl(String bitmapUrl, DrawableInterface drawableTarget) {
        ImageLoadedObservableOnSubscribe<DrawableInterface> observableOnSubscribe = new ImageLoadedObservableOnSubscribe<DrawableInterface>() {
            private String url;
            private DrawableInterface drawableInterface;
            // Picasso holds Target objects only weakly, so this field keeps the target reachable
            // while the load runs.
            private DrawableInterfaceTarget target;

            @Override
            public void setDrawableInterface(DrawableInterface drawableInterface) {
                this.drawableInterface = drawableInterface;
            }

            @Override
            public void setDrawableUrl(String url) {
                this.url = url;
            }

            @Override
            public void subscribe(ObservableEmitter<DrawableInterface> e) {
                // With a null or empty URL, the unchanged drawableInterface is emitted and the
                // stream completes at once, without a network call.
                if(url != null && !url.isEmpty()){
                    target = new DrawableInterfaceTarget(e, drawableInterface);
                    target.setObservableEmitter(e);
                    picasso.load(url).into(target);
                } else {
                    // no image url, complete stream
                    e.onNext(drawableInterface);
                    e.onComplete();
                }
            }

        };

        // Both values must be set before Observable.create, because subscribe reads them when a
        // subscriber arrives.
        observableOnSubscribe.setDrawableUrl(bitmapUrl);
        observableOnSubscribe.setDrawableInterface(drawableTarget);

        Observable<DrawableInterface> obs = Observable.create(observableOnSubscribe);
        observables.add(obs);
        return obs;
    }
    public void clearObservables() {
        observables.clear();
    }

}
