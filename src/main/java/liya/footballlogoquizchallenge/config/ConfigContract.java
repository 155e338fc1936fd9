/*
 * Pairs a configuration screen's view, which shows loading, username errors and update success or
 * failure, with a presenter that saves a country code and username.
 */
package liya.footballlogoquizchallenge.config;

import liya.footballlogoquizchallenge.BasePresenter;
import liya.footballlogoquizchallenge.BaseView;

public interface ConfigContract {

  interface View extends BaseView<ConfigContract.Presenter> {

    void showLoading();
    void hideLoading();
    void showErrorUsername(int messageId);
    void showErrorConfigurationUpdate();
    void showSuccessConfigurationUpdate();
  }

  interface Presenter extends BasePresenter {

    void saveConfiguration(String countryISO2, String userName);
  }
}
