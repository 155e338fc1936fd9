/*
 * Drives Google sign-in for the login screen. loginFromGoogle asks the view to open the Google
 * popup with request code 372, and result, when given that code, exchanges the Google ID token for
 * a Firebase credential. On Firebase success the Google account details go to the UserRepository,
 * the server reply is written into SharedPreferences and the view is told to show success. A
 * failure at any of these steps ends in showErrorUserLogin. start and stop attach and detach an
 * auth-state listener that only logs, and unsubscribe clears the pending server call held in one
 * CompositeDisposable.
 */
package liya.footballlogoquizchallenge.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Preconditions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.api.response.mapper.UserLoginWorldMap;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.util.schedulers.BaseSchedulerProvider;

/**
 * Listens to user actions from the login UI, signs the user in with Google and Firebase,
 * then retrieves the user data from the server and stores it in the preferences.
 */
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * Destination for the profile fetched from the server; see __setUpPrefs for the keys written.
     */
    private final SharedPreferences mSharedPreferences;

    @NonNull
    private final LoginContract.View mLoginView;

    @NonNull
    private final UserRepository mUserRepository;

    @NonNull
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Holds the server login subscription; it is cleared before each new login, so only the latest
     * request can reach the view, and it is cleared again by unsubscribe.
     */
    @NonNull
    private CompositeDisposable mDisposables;

    private FirebaseAuth mAuth;

    private GoogleApiClient mGoogleApiClient;

    private static final String TAG = "APP_LOGIN";
    /**
     * Request code handed to the view with the Google popup; result ignores every other code, so
     * the two must match.
     */
    private static final int GOOGLE_SIGNIN_CODE = 372;

    private FirebaseAuth.AuthStateListener mAuthListener;

    public LoginPresenter(@NonNull UserRepository userRepository, @NonNull LoginContract.View loginView,
                          @NonNull BaseSchedulerProvider schedulerProvider, @NonNull GoogleApiClient googleApiClient,
                          @NonNull SharedPreferences sharedPreferences) {
        mUserRepository = Preconditions.checkNotNull(userRepository, "UserRepository cannot be null");
        mLoginView = Preconditions.checkNotNull(loginView, "LoginView cannot be null!");
        mSchedulerProvider = Preconditions.checkNotNull(schedulerProvider, "schedulerProvider cannot be null");
        mGoogleApiClient = Preconditions.checkNotNull(googleApiClient, "googleApiClient cannot be null");
        mSharedPreferences = Preconditions.checkNotNull(sharedPreferences, "sharedPreferences cannot be null");

        mDisposables = new CompositeDisposable();
        mAuth = FirebaseAuth.getInstance();

        // Only logs the signed-in user id or the sign-out and never touches the view; start
        // registers it and stop removes it.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    Log.d(TAG, "onAuthStateChanged:signed_in:" + user.getUid());
                } else {
                    // User is signed out
                    Log.d(TAG, "onAuthStateChanged:signed_out");
                }
            }
        };

    }

    /**
     * Nothing to set up here; the login flow begins only on loginFromGoogle.
     */
    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        mDisposables.clear();
    }

    @Override
    public void loginFromGoogle() {
        mLoginView.showGoogleLoginPopin(mGoogleApiClient, GOOGLE_SIGNIN_CODE);
    }

    @Override
    public void start() {
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    public void result(int requestCode, int resultCode, Intent data) {
        if (requestCode == GOOGLE_SIGNIN_CODE) {
            // Turns the returned intent into a sign-in result; isSuccess is false whenever the
            // Google sign-in did not succeed, which sends the view to its error state.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                mLoginView.showErrorUserLogin();
            }
        }
    }

    @Override
    public void stop() {
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Builds a Firebase credential from the Google ID token alone, with the access token null;
        // Firebase sign-in runs asynchronously and reports to the listener built below.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getFireBaseCompleteListener(acct));
    }

    /**
     * acct is captured so that the Google profile, not the Firebase user, supplies the fields
     * later sent to the server.
     */
    private OnCompleteListener getFireBaseCompleteListener(final GoogleSignInAccount acct) {
        return new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // If sign in fails, display a message to the user, otherwise log in to the server.
                if (!task.isSuccessful()) {
                    mLoginView.showErrorUserLogin();
                } else {
                    __loginToLogoQuizDatabase(acct);
                }
            }
        };
    }

    private void __loginToLogoQuizDatabase(GoogleSignInAccount acct) {
        // Drops any earlier server subscription so that a repeated login cannot deliver two
        // results to the view.
        mDisposables.clear();
        mLoginView.showLoading();

        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Sends the Google id, email, given and family names and photo URL; when the account has
        // no photo, connectUser receives null for it. The work runs on the computation scheduler
        // and results come back on the UI scheduler, so the view callbacks below touch widgets on
        // the UI thread.
        Disposable disposable = mUserRepository.connectUser(acct.getId(), acct.getEmail(),
                acct.getGivenName(),
                acct.getFamilyName(),
                (acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : null))
                .subscribeOn(mSchedulerProvider.computation())
                .observeOn(mSchedulerProvider.ui())
                .subscribeWith(new DisposableObserver<UserLoginMap>() {
                    @Override
                    public void onNext(UserLoginMap userLoginMapper) {
                        // Preferences are written before the success call, so they are in place
                        // before the view reacts; loading is hidden only later, in onComplete.
                        __setUpPrefs(userLoginMapper);
                        mLoginView.showSuccessUserLogin();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mLoginView.hideLoading();
                        mLoginView.showErrorUserLogin();
                    }

                    @Override
                    public void onComplete() {
                        mLoginView.hideLoading();
                    }
                });

        // Kept so that unsubscribe or the next login can dispose it.
        mDisposables.add(disposable);

    }

    /**
     * Overwrites the local profile with the server copy: id, username, country, coins and the
     * rated flag come from the reply, while lives are reset to 5 and the ad-view count,
     * games-played count and rating opt-out are reset on every login. Each world adds one key
     * built from its index, e.g. a world with index 3 at level 7 is stored as prefs_world3 = 7.
     * apply writes to disk asynchronously.
     */
    private void __setUpPrefs(UserLoginMap userLoginMap){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("prefs_user_id", userLoginMap.getGoogleId());
        editor.putString("prefs_username", userLoginMap.getUsername());
        editor.putString("prefs_country", userLoginMap.getCountryIso2());
        editor.putInt("prefs_coins", userLoginMap.getCoins());
        editor.putInt("prefs_lives", 5);
        editor.putInt("prefs_nb_ads_views", 0);
        editor.putBoolean("prefs_user_rated", userLoginMap.getRated());
        editor.putInt("prefs_nb_games_played", 0);
        editor.putBoolean("prefs_rating_dont_show_again", false);
        for(UserLoginWorldMap world : userLoginMap.getWorlds())
            editor.putInt("prefs_world" + world.getIndex(), world.getLevel());
        editor.apply();
    }
}
