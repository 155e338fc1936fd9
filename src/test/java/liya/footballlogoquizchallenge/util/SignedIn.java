/*
 * Static set-up helpers shared by the screen tests. player() resets the app's singleton helpers
 * and repositories by reflection, registers a fresh user on the server and writes the prefs a
 * login stores. idleUntil lets both the paused main looper and real background threads progress
 * until a condition holds or a fixed number of rounds is used up.
 */
package liya.footballlogoquizchallenge.util;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import liya.footballlogoquizchallenge.Injection;
import liya.footballlogoquizchallenge.StartApp;
import liya.footballlogoquizchallenge.data.source.WorldRepository;
import liya.footballlogoquizchallenge.data.source.local.WorldLocalDataSource;
import liya.footballlogoquizchallenge.util.helpers.CoinsHelper;
import liya.footballlogoquizchallenge.util.helpers.GameHelper;
import liya.footballlogoquizchallenge.util.helpers.LifeHelper;

/** Set-up shared by the screen tests of a signed-in player. */
public final class SignedIn {

    /** Host started, app singletons forgotten (they keep old prefs), a new player signed in and stored. */
    public static SharedPreferences player(int coins, int lives) {
        StartApp.startHost();
        for (Class<?> c : new Class<?>[] {GameHelper.class, LifeHelper.class, CoinsHelper.class, WorldRepository.class, WorldLocalDataSource.class}) {
            // Each listed class must have a static field named exactly INSTANCE, or setStaticField
            // fails. Nulling it makes the next use build a new instance from the current prefs.
            ReflectionHelpers.setStaticField(c, "INSTANCE", null);
        }
        // A nanoTime-based id is new on every call, so the server always treats the player as
        // brand new.
        String id = "menu" + System.nanoTime();
        Injection.provideUserRepository(RuntimeEnvironment.getApplication())
                .connectUser(id, id + "@example.com", "Ann", "Lee", null).blockingFirst();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("football_logo_prefs", 0);
        prefs.edit().putString("prefs_user_id", id).putString("prefs_username", "Ann").putString("prefs_country", "FR")
                .putInt("prefs_coins", coins).putInt("prefs_lives", lives).putInt("prefs_world1", 1).commit();
        return prefs;
    }

    /** Time passes too: Picasso delivers its loads in batches, after a delay on the paused clock. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // There are at most 250 rounds, each advancing the looper 20 ms and sleeping 20 ms of real
        // time. When the rounds run out the method returns silently, and the caller's next
        // assertion reports the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Idling runs only main-thread tasks. The real sleep gives background work such as
            // network calls time to post its results.
            Thread.sleep(20);
        }
    }
}
