/*
 * Tests of LifeHelper against the prefs file it reads. store writes a life count and a next-life
 * time relative to now, and the tests then check how getLives, getLivesTimer, consumeLife and
 * addLife advance those two values.
 */
package liya.footballlogoquizchallenge.util;

import static liya.footballlogoquizchallenge.util.conf.AppConf.LIFE_TIME;
import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liya.footballlogoquizchallenge.util.helpers.LifeHelper;

/**
 * A life comes back each LIFE_TIME from the stored next-life time, up to 5; the timer counts down
 * to the next life (to the second: the clock runs) and is 0 at 5 lives.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeHelperTest {

    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("football_logo_prefs", 0);
    private final LifeHelper lifeHelper = new LifeHelper(RuntimeEnvironment.getApplication());

    private void store(int lives, long nextLifeIn) {
        // commit writes synchronously, so the next LifeHelper call sees these values.
        prefs.edit().putInt("prefs_lives", lives).putLong("prefs_life_timestamp", System.currentTimeMillis() + nextLifeIn).commit();
    }

    @Test
    public void livesComeBackOnePerPeriodUpToFive() {
        store(1, 60000);
        assertEquals(1, lifeHelper.getLives());
        // A delta of 1000 ms absorbs the clock running between store and read.
        assertEquals(60000, lifeHelper.getLivesTimer(), 1000);
        // A next-life time LIFE_TIME + 1 s in the past means one life became due at that time and
        // another 1 s ago. That gives 1 + 2 = 3, with the next life due in LIFE_TIME − 1 s.
        store(1, -LIFE_TIME - 1000);
        assertEquals("two periods begun: two lives", 3, lifeHelper.getLives());
        assertEquals(LIFE_TIME - 1000, lifeHelper.getLivesTimer(), 1000);
        // 3·LIFE_TIME + 1 ms in the past earns 4 lives, and 2 + 4 = 6 is capped at 5. Reaching
        // full lives also resets the stored timestamp to 0.
        store(2, -3 * LIFE_TIME - 1);
        assertEquals("four lives earned, capped at 5", 5, lifeHelper.getLives());
        assertEquals(0, lifeHelper.getLivesTimer());
        assertEquals(0L, prefs.getLong("prefs_life_timestamp", -1));
    }

    @Test
    public void consumingAndAddingLivesAcrossTheCap() {
        prefs.edit().putInt("prefs_lives", 5).commit();
        assertEquals(4, lifeHelper.consumeLife());
        assertEquals("leaving 5 starts a full period", LIFE_TIME, lifeHelper.getLivesTimer(), 1000);
        // Going from 4 to 3 keeps the running period, so the timer is still about LIFE_TIME.
        assertEquals(3, lifeHelper.consumeLife());
        assertEquals("the running period goes on", LIFE_TIME, lifeHelper.getLivesTimer(), 1000);
        store(0, 5000);
        // At 0 lives consumeLife returns 0 and the count does not go negative.
        assertEquals(0, lifeHelper.consumeLife());
        assertEquals(0, lifeHelper.getLives());
        store(4, 5000);
        // Adding to 4 reaches the cap, so the timer drops to 0.
        lifeHelper.addLife();
        assertEquals(5, lifeHelper.getLives());
        assertEquals(0, lifeHelper.getLivesTimer());
        lifeHelper.addLife();
        assertEquals("never beyond 5", 5, prefs.getInt("prefs_lives", 0));
    }
}
