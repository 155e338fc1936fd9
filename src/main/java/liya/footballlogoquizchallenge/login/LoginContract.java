/*
 * Defines the login screen's view and presenter: the view shows the Google sign-in popup, a
 * loading state and the login outcome, and the presenter starts Google login and takes back the
 * activity result.
 */
package liya.footballlogoquizchallenge.login;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;

public interface LoginContract {
    interface View extends BaseView<Presenter> {

        void showErrorUserLogin();

        void showSuccessUserLogin();

        void showLoading();

        void hideLoading();

        void showGoogleLoginPopin(GoogleApiClient googleApiClient, int code);
    }

    interface Presenter extends BasePresenter {


        void result(int requestCode, int resultCode, Intent data);

        void loginFromGoogle();

        void start();

        void stop();
    }
}
