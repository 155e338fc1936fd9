/*
 * Validates and saves a user's country and username. saveConfiguration checks a changed username
 * locally, sends the update through UserRepository on the computation scheduler and reports back
 * on the UI scheduler. The stored username, country and user id are read from SharedPreferences,
 * and only a completed request writes new values back there. One save is tracked at a time, since
 * each save clears the CompositeDisposable before adding its subscription; unsubscribe clears it
 * too, so a disposed request no longer calls the view.
 */
package liya.footballlogoquizchallenge.config;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

import okhttp3.ResponseBody;

import static com.google.common.base.Preconditions.checkNotNull;

public class ConfigPresenter implements ConfigContract.Presenter {

  private final UserRepository mUserRepository;

  @NonNull
  private final ConfigContract.View mConfigView;

  @NonNull
  private CompositeDisposable mDisposables;

  private final SharedPreferences mSharedPreferences;

  private final BaseSchedulerProvider mSchedulerProvider;

  private String selectedCountry;

  public ConfigPresenter(UserRepository userRepository,
                         @NonNull ConfigContract.View configView,
                         BaseSchedulerProvider schedulerProvider,
                         @NonNull SharedPreferences sharedPreferences) {
    mConfigView = checkNotNull(configView, "configView cannot be null!");
    mSharedPreferences = checkNotNull(sharedPreferences, "sharedPreferences cannot be null");
    mUserRepository = checkNotNull(userRepository, "mUserRepository cannot be null");
    mSchedulerProvider = checkNotNull(schedulerProvider, "schedulerProvider cannot be null");

    mDisposables = new CompositeDisposable();
  }


  @Override
  public void subscribe() {

  }

  @Override
  public void unsubscribe() {
    mDisposables.clear();
  }

  @Override
  public void saveConfiguration(String countryCode, String username) {
    boolean updateUsername = false;
    // Validation runs only when the username differs from the stored one, so an unchanged name
    // skips the checks; username must not be null, since equals is called on it.
    if (!username.equals(mSharedPreferences.getString("prefs_username", ""))) {
      // Accepted length is 4 to 14 characters inclusive: "abc" (3) or a 15-character name is
      // rejected, and nothing is sent.
      if (username.length() > 14 || username.length() < 4) {
        mConfigView.showErrorUsername(R.string.error_username_length);

        return;
      } else if (username.contains(" ")) {
        mConfigView.showErrorUsername(R.string.error_username_whitespace);

        return;
      }

      updateUsername = true;
    }


    // A request goes out if a non-empty country is given or the username passed validation; an
    // unchanged name with a null or empty country does nothing, not even show loading.
    if ((countryCode != null && !countryCode.isEmpty()) || updateUsername) {
      // Disposing an earlier pending save stops its callbacks from hiding loading or reporting a
      // result over this one.
      mDisposables.clear();
      mConfigView.showLoading();

      // The username is sent even when unchanged, alongside a country code that may be null or
      // empty.
      Disposable disposable = mUserRepository
          .updateConfig(mSharedPreferences.getString("prefs_user_id", ""), countryCode, username)
          .subscribeOn(mSchedulerProvider.computation())
          .observeOn(mSchedulerProvider.ui())
          .subscribeWith(getObserver(countryCode, username));

      mDisposables.add(disposable);
    }
  }

  private DisposableObserver getObserver(String countryCode, String username) {

    return new DisposableObserver<ResponseBody>() {
      @Override
      public void onNext(ResponseBody data) {}

      @Override
      public void onError(Throwable e) {
        // Preferences stay untouched on failure, so the previous configuration remains stored.
        e.printStackTrace();

        mConfigView.hideLoading();
        mConfigView.showErrorConfigurationUpdate();
      }

      @Override
      public void onComplete() {
        // The username written is either the newly validated name or the unchanged stored one.
        mSharedPreferences.edit()
                          .putString("prefs_username", username)
                          // An empty country changes nothing, so the stored one stays.
                          .putString("prefs_country", countryCode == null || countryCode.isEmpty()
                              ? mSharedPreferences.getString("prefs_country", "") : countryCode)
                          .apply();

        mConfigView.hideLoading();
        mConfigView.showSuccessConfigurationUpdate();
      }
    };
  }
}
