/*
 * Wires the Google sign-in flow to LoginPresenter. The button asks the presenter to log in, and
 * the presenter calls showGoogleLoginPopin to launch the sign-in screen. The result of that screen
 * comes back through onActivityResult to the presenter, which then calls showSuccessUserLogin or
 * showErrorUserLogin. start, stop and unsubscribe are passed on with the activity's lifecycle, and
 * the presenter is handed the shared preferences at construction.
 */
package liya.footballlogoquizchallenge.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.mainmenu.MainMenuActivity;
import liya.footballlogoquizchallenge.util.conf.AppConf;

/**
 * Sign-in screen, the app's launcher. A Google sign-in button starts the sign-in; once the
 * player is stored in the preferences the main menu opens.
 */
public class LoginActivity extends AppCompatActivity implements LoginContract.View {

    private LoginContract.Presenter mPresenter;

    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mProgress = findViewById(R.id.progress_login);

        // Asks for an id token (for Firebase Auth) and the email.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppConf.FIREBASE_AUTH_GOOGLE_CLIENT)
                .requestEmail()
                .build();
        // The client is built but not connected in this method. It goes to the presenter, and
        // showGoogleLoginPopin later receives a client to build the sign-in intent from.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        mPresenter = new LoginPresenter(Injection.provideUserRepository(this), this,
                Injection.provideSchedulerProvider(), googleApiClient,
                getSharedPreferences(AppConf.PREFS_NAME, MODE_PRIVATE));

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loginFromGoogle();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code, so the presenter can pick out the
        // sign-in by the code it gave to showGoogleLoginPopin.
        mPresenter.result(requestCode, resultCode, data);
    }

    @Override
    public void showGoogleLoginPopin(GoogleApiClient googleApiClient, int code) {
        // code is the request code this result will carry back into onActivityResult.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), code);
    }

    @Override
    public void showErrorUserLogin() {
        Toast.makeText(this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void showSuccessUserLogin() {
        startActivity(new Intent(this, MainMenuActivity.class));
        // Finishing removes the login screen from the back stack, so pressing back on the main
        // menu does not return here.
        finish();
    }

    @Override
    public void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }
}
