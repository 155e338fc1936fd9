/*
 * Robolectric tests of the login screen. setUp starts the host, builds LoginActivity and opens the
 * prefs file the app writes. signIn clicks the sign-in button, hands the given intent back as the
 * result of the sign-in activity the click started, and then idles until the screen either
 * finishes or shows a toast. The success test first seeds the server through UserRepository with
 * values that differ from the local prefs, so its assertions show which source each stored value
 * came from.
 */
package liya.footballlogoquizchallenge.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.R;
import liya.footballlogoquizchallenge.StartApp;
import liya.footballlogoquizchallenge.data.source.UserRepository;
import liya.footballlogoquizchallenge.mainmenu.MainMenuActivity;
import liya.footballlogoquizchallenge.util.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity mActivity;
    private SharedPreferences mPrefs;

    @Before
    public void setUp() {
        // The host is started before the activity is built, and the repository calls in the tests
        // go through it too.
        StartApp.startHost();
        mActivity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name and mode 0 (private) must match the file the app writes, because every
        // assertion reads the prefs back from here.
        mPrefs = mActivity.getSharedPreferences("football_logo_prefs", 0);
    }

    /** Clicks sign in and answers the Google sign-in with data, as the account picker does. */
    private void signIn(Intent data) throws InterruptedException {
        mActivity.findViewById(R.id.sign_in_button).performClick();
        // Taking the sign-in request off the shadow's queue gives the exact intent that
        // receiveResult needs to route RESULT_OK back to the activity's result handler.
        IntentForResult asked = shadowOf(mActivity).getNextStartedActivityForResult();
        shadowOf(mActivity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // The result is handled asynchronously, and either outcome ends the wait: success finishes
        // the activity, failure shows a toast.
        SignedIn.idleUntil(() -> mActivity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void signInStoresThePlayerFromTheServerAndOpensTheMainMenu() throws Exception {
        // The server already knows this player: renamed, with coins and world 2 unlocked.
        UserRepository users = Injection.provideUserRepository(mActivity);
        users.connectUser("g-login-1", "zizou@example.com", "Zinedine", "Zidane", null).blockingFirst();
        users.updateConfig("g-login-1", "FR", "Zizou").blockingFirst();
        users.addCoins("g-login-1", 30, false).blockingFirst();
        users.unlockLevel("g-login-1", 2, 1).blockingFirst();
        // These local values differ on purpose from the server's. The asserts below then show
        // coins taken from the server (30, not 99) and lives refilled to 5 (not 1).
        mPrefs.edit().putInt("prefs_lives", 1).putInt("prefs_coins", 99).apply();

        signIn(new GoogleSignInAccount("g-login-1", "zizou@example.com", "Zinedine", "Zidane", null,
                "token-1").toIntent());

        assertEquals("g-login-1", mPrefs.getString("prefs_user_id", null));
        assertEquals("Zizou", mPrefs.getString("prefs_username", null));
        assertEquals("FR", mPrefs.getString("prefs_country", null));
        assertEquals(30, mPrefs.getInt("prefs_coins", -1));
        assertEquals(5, mPrefs.getInt("prefs_lives", -1));
        assertEquals(1, mPrefs.getInt("prefs_world1", -1));
        assertEquals(1, mPrefs.getInt("prefs_world2", -1));
        // Only worlds the server has unlocked are stored, so world 3 has no key at all.
        assertFalse(mPrefs.contains("prefs_world3"));
        assertTrue(mActivity.isFinishing());
        // The sign-in intent was already taken off the queue in signIn, so the next started
        // activity is the one opened after a successful login.
        assertEquals(MainMenuActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void signInWithoutAnAccountShowsTheErrorAndStoresNothing() throws Exception {
        signIn(new Intent());

        assertEquals(mActivity.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        // A result carrying no account must leave the prefs file completely empty.
        assertTrue(mPrefs.getAll().isEmpty());
        assertFalse(mActivity.isFinishing());
        // Null here means nothing was started after the sign-in request that signIn already
        // consumed.
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
    }
}
