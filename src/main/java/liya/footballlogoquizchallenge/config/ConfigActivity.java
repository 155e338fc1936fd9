/*
 * Shows a form with the player's username and country, filled from the app's shared preferences,
 * and hands the typed values to ConfigPresenter when Save is pressed. The presenter is built here
 * with the user repository, the schedulers and those same preferences. It calls back through the
 * ConfigContract.View methods to toggle the progress bar, flag the username field or show a toast.
 * It is unsubscribed in onDestroy so its pending work stops reaching a destroyed screen.
 */
package liya.footballlogoquizchallenge.config;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.util.conf.AppConf;

/**
 * Settings screen: the player's username and country (ISO2 code), saved through ConfigPresenter.
 */
public class ConfigActivity extends AppCompatActivity implements ConfigContract.View {

    private EditText etUsername;

    private EditText etCountry;

    private ProgressBar progressBar;

    private ConfigContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        etUsername = findViewById(R.id.et_username);
        etCountry = findViewById(R.id.et_country);
        progressBar = findViewById(R.id.progress_bar);
        Button btnSave = findViewById(R.id.btn_save);

        SharedPreferences prefs = getSharedPreferences(AppConf.PREFS_NAME, MODE_PRIVATE);
        mPresenter = new ConfigPresenter(Injection.provideUserRepository(this), this,
                Injection.provideSchedulerProvider(), prefs);

        // The fields start with the last saved values, or empty when nothing has been saved yet.
        etUsername.setText(prefs.getString(AppConf.PREFS_USERNAME, ""));
        etCountry.setText(prefs.getString(AppConf.PREFS_COUNTRY, ""));

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the country is trimmed; the username goes through exactly as typed. The
                // country comes first in the call.
                mPresenter.saveConfiguration(etCountry.getText().toString().trim(),
                        etUsername.getText().toString());
            }
        });
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showErrorUsername(int messageId) {
        // The presenter passes a string resource id, which is resolved here and shown as the
        // field's inline error.
        etUsername.setError(getString(messageId));
    }

    @Override
    public void showErrorConfigurationUpdate() {
        Toast.makeText(this, getString(R.string.error_config_update), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSuccessConfigurationUpdate() {
        Toast.makeText(this, getString(R.string.config_updated), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }
}
