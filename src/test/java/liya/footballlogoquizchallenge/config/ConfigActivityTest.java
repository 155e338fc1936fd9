/*
 * Drives ConfigActivity's save button and checks validation, the loading indicator, the toast, and
 * what ends up in SharedPreferences and on the server. setUp registers a unique player through
 * UserRepository and writes its id, name and country to the prefs before it builds the activity,
 * so the fields start out filled from those prefs. Saving runs asynchronously. A test clicks save,
 * checks the state right away, then waits with SignedIn.idleUntil for the toast that marks the end
 * of the request before it checks stored values. Connecting the same id again reads back what the
 * server kept.
 */
package liya.footballlogoquizchallenge.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.StartApp;
import liya.footballlogoquizchallenge.api.response.mapper.UserLoginMap;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.util.SignedIn;
import liya.footballlogoquizchallenge.util.conf.AppConf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen against the server stand-in: each test signs a new player in through
 * login.php and names it through config.php, as the app does, then stores it in the prefs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    private UserRepository mUsers;
    private SharedPreferences mPrefs;
    private String mGoogleId;
    private String mName;
    private ConfigActivity mActivity;
    private EditText etUsername;
    private EditText etCountry;

    @Before
    public void setUp() {
        StartApp.startHost();
        mUsers = Injection.provideUserRepository(RuntimeEnvironment.getApplication());
        // nanoTime makes each test's player id and name differ from every earlier one. The name
        // keeps the last 8 digits, so "Cfg" plus 8 gives 11 characters.
        String stamp = String.valueOf(System.nanoTime());
        mGoogleId = "cfg" + stamp;
        mName = "Cfg" + stamp.substring(stamp.length() - 8);
        // blockingFirst waits for each request, so the player exists and has its name before the
        // activity reads the prefs.
        mUsers.connectUser(mGoogleId, "a@example.com", "Ann", null, null).blockingFirst();
        mUsers.updateConfig(mGoogleId, "FR", mName).blockingFirst();
        mPrefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConf.PREFS_NAME, 0);
        // Written before buildActivity, because the screen fills its fields from these keys when
        // it is created.
        mPrefs.edit().putString(AppConf.PREFS_USER_ID, mGoogleId)
                .putString(AppConf.PREFS_USERNAME, mName)
                .putString(AppConf.PREFS_COUNTRY, "FR").apply();

        mActivity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        etUsername = mActivity.findViewById(R.id.et_username);
        etCountry = mActivity.findViewById(R.id.et_country);
    }

    @Test
    public void newNameAndCountryAreSentAndStoredOnceAccepted() throws Exception {
        assertEquals(mName, etUsername.getText().toString());
        assertEquals("FR", etCountry.getText().toString());
        // mName.substring(3) is the 8 timestamp digits, so the new name has 3 + 8 + 3 characters.
        String newName = "New" + mName.substring(3) + "xyz"; // 14 characters, the longest allowed

        etUsername.setText(newName);
        etCountry.setText("ES");
        clickSave();
        // Right after the click the request is still running: progress shows and the old name is
        // still stored, so the prefs change only once the server accepts.
        assertEquals(View.VISIBLE, progressVisibility());
        assertEquals(mName, mPrefs.getString(AppConf.PREFS_USERNAME, null));

        SignedIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mActivity.getString(R.string.config_updated), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progressVisibility());
        assertEquals(newName, mPrefs.getString(AppConf.PREFS_USERNAME, null));
        assertEquals("ES", mPrefs.getString(AppConf.PREFS_COUNTRY, null));
        // Signing in again with the same id returns the profile the server now holds.
        UserLoginMap onServer = mUsers.connectUser(mGoogleId, "a@example.com", "Ann", null, null).blockingFirst();
        assertEquals(newName, onServer.getUsername());
        assertEquals("ES", onServer.getCountryIso2());
    }

    @Test
    public void badNamesAreRefusedAndNothingIsSent() {
        // Three characters is too short and 15 is one past the 14 allowed. The third name has a
        // valid length but contains a space.
        String[] names = {"abc", "abcdefghijklmno", "ab cd"};
        int[] messages = {R.string.error_username_length, R.string.error_username_length,
                R.string.error_username_whitespace};
        for (int i = 0; i < names.length; i++) {
            // Cleared on each pass so that a message left by the previous name cannot satisfy the
            // assertion.
            etUsername.setError(null);
            etUsername.setText(names[i]);
            clickSave();
            assertEquals(names[i], mActivity.getString(messages[i]), String.valueOf(etUsername.getError()));
            assertEquals(View.GONE, progressVisibility()); // showLoading comes before every request
        }
    }

    @Test
    public void unchangedNameWithoutCountrySendsNothingAndANewNameAloneKeepsTheCountry() throws Exception {
        // With the name unchanged and no country there is nothing to send, so no error and no
        // loading appear.
        etCountry.setText("");
        clickSave();
        assertNull(etUsername.getError());
        assertEquals(View.GONE, progressVisibility());

        // Only the name changes. The empty country field must not clear the country, neither in
        // the prefs nor on the server.
        etUsername.setText("Other" + mName.substring(3));
        clickSave();
        SignedIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("FR", mPrefs.getString(AppConf.PREFS_COUNTRY, null));
        assertEquals("FR", mUsers.connectUser(mGoogleId, "a@example.com", "Ann", null, null).blockingFirst()
                .getCountryIso2());
    }

    @Test
    public void refusedUpdateShowsAnErrorAndStoresNothing() throws Exception {
        // The server does not know this id, so the update fails and the error toast path runs
        // while the stored country stays "FR".
        mPrefs.edit().putString(AppConf.PREFS_USER_ID, "unknown" + mGoogleId).apply();
        etCountry.setText("ES");
        clickSave();
        SignedIn.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mActivity.getString(R.string.error_config_update), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progressVisibility());
        assertEquals("FR", mPrefs.getString(AppConf.PREFS_COUNTRY, null));
    }

    private void clickSave() {
        mActivity.findViewById(R.id.btn_save).performClick();
    }

    private int progressVisibility() {
        return mActivity.findViewById(R.id.progress_bar).getVisibility();
    }
}
