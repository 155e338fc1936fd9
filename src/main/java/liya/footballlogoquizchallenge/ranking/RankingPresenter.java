/*
 * Loads ranked users for a game type from UserRepository and passes them to the ranking view.
 * loadUsers cancels any earlier request before it starts a new one, so only the latest request's
 * results reach the view. Work runs on the computation scheduler and results arrive on the UI
 * scheduler. The live subscription sits in a CompositeDisposable that unsubscribe clears, which
 * also stops pending deliveries once the screen goes away.
 */
package liya.footballlogoquizchallenge.ranking;

import android.support.annotation.NonNull;
import android.util.Log;

import static com.google.common.base.Preconditions.checkNotNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import liya.footballlogoquizchallenge.api.response.mapper.UserRankMap;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

public class RankingPresenter implements RankingContract.Presenter {
    private static final String TAG = "ContentValues";
    @NonNull
    private final UserRepository mUserRepository;
    @NonNull
    private final RankingContract.View mRankingView;
    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;
    @NonNull
    private CompositeDisposable mDisposables;
    private boolean mFirstLoad = true;

    public RankingPresenter(@NonNull UserRepository userRepository,
                            @NonNull RankingContract.View rankingView, @NonNull BaseSchedulerProvider schedulerProvider) {
        mUserRepository = checkNotNull(userRepository, "userRepository cannot be null");
        mRankingView = checkNotNull(rankingView, "rankingView cannot be null!");
        mSchedulerProvider = checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        mDisposables = new CompositeDisposable();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear leaves the composite usable, so a later loadUsers can still add its subscription.
        mDisposables.clear();
    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    @Override
    public void loadUsers(int gameType) {
        // Cancelling first stops an older, slower request from overwriting newer results. For
        // example, after loadUsers(1) and then loadUsers(2), only the type 2 list reaches the
        // view.
        mDisposables.clear();
        Disposable disposable = mUserRepository
                .getRankingUsers(gameType).subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribeWith(getObserver());
        // Stored so the next loadUsers or unsubscribe can cancel it.
        mDisposables.add(disposable);
    }

    private DisposableObserver<List<UserRankMap>> getObserver() {
        return new DisposableObserver<List<UserRankMap>>() {
            @Override
            public void onNext(List<UserRankMap> userRankMapList) {
                // Each emitted list replaces the users on screen.
                mRankingView.showUsers(userRankMapList);
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged and shown, and the list on screen stays as it was.
                Log.d(TAG, " onError : " + e.getMessage());
                mRankingView.showLoadingUsersError();

            }

            @Override
            public void onComplete() {
                // Completion only logs, so the view keeps the last list it was given.
                Log.d(TAG, " onComplete");
            }
        };
    }

    private void processUsers(@NonNull List<UserRankMap> users) {

    }


}
