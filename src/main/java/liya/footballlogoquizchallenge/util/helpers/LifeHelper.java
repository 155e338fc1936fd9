/*
 * Tracks up to 5 lives in shared preferences, with one life regenerating every LIFE_TIME.
 * PREFS_NEXT_LIFE_TIMESTAMP holds the epoch-millisecond time when the next life is due, and 0
 * while lives are full. getLives credits the lives that have come due and moves that time forward,
 * consumeLife starts the timer when leaving full, addLife grants one life, and getLivesTimer
 * reports the time left. All methods read and write the same two keys, so their effects combine
 * through the preferences.
 */
package liya.footballlogoquizchallenge.util.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import static liya.footballlogoquizchallenge.util.conf.AppConf.LIFE_TIME;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_LIVES;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_NAME;
import static liya.footballlogoquizchallenge.util.conf.AppConf.PREFS_NEXT_LIFE_TIMESTAMP;

public class LifeHelper {

    @Nullable
    private static LifeHelper INSTANCE;
    private final SharedPreferences prefs;

    public LifeHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

    }

    public static synchronized LifeHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LifeHelper(context);
        }
        return INSTANCE;
    }

    /**
     * Lives default to 0 when nothing is stored yet.
     */
    public int getLives() {
        int lives = prefs.getInt(PREFS_LIVES, 0);
        final SharedPreferences.Editor editor = prefs.edit();
        // has full lives, dont update timestamp
        if (lives == 5) {
            if(prefs.getLong(PREFS_NEXT_LIFE_TIMESTAMP, 0L) != 0L) {
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, 0L);
                editor.apply();
            }
        } else {
            // user has less than 5 lives, lets calculate lapsed time to add life
            long lifeTimestamp = prefs.getLong(PREFS_NEXT_LIFE_TIMESTAMP, 0L);
            // Milliseconds past the due time; negative while the next life is not yet due. A zero
            // timestamp makes this very large, so the first call with no timer credits 5 lives and
            // caps at 5.
            long lapsedTime = System.currentTimeMillis() - lifeTimestamp;

            // Each branch grants n lives when more than (n-1) LIFE_TIME has passed since the due
            // time; here that is more than 1920000 ms. Example: 2 lives and 500000 ms past due is
            // over 480000 but not over 960000, so the count becomes 4 and the next life is due at
            // now + 460000.
            if (lapsedTime > 5 * LIFE_TIME - LIFE_TIME) {//5 lives earned, timestamp is reset once lives are capped
                lives = lives + 5;
            } else if (lapsedTime > 4 * LIFE_TIME - LIFE_TIME) {//4 lives earned, next life after the remaining time of the current period
                lives = lives + 4;
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, System.currentTimeMillis() + (4 * LIFE_TIME - lapsedTime));
            } else if (lapsedTime > 3 * LIFE_TIME - LIFE_TIME ) {
                lives = lives + 3;
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, System.currentTimeMillis() + (3 * LIFE_TIME - lapsedTime));
            } else if (lapsedTime > 2 * LIFE_TIME - LIFE_TIME) {
                lives = lives + 2;
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, System.currentTimeMillis() + (2 * LIFE_TIME - lapsedTime));
            } else if (lapsedTime >= 0L) {
                lives = lives + 1;
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, System.currentTimeMillis() + (LIFE_TIME - lapsedTime));
            }

            // Any surplus over 5 is dropped and the timer is cleared, because full lives need no
            // countdown.
            if (lives > 5) {
                lives = 5;
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, 0L);
            }
            editor.putInt(PREFS_LIVES, lives);
            editor.apply();
        }

        return lives;
    }

    /**
     * Leaving full lives starts the timer at now + LIFE_TIME; below full, the running timer is
     * left alone. The count never goes below 0.
     */
    public int consumeLife() {
        int lives = prefs.getInt(PREFS_LIVES, 0);
        final SharedPreferences.Editor editor = prefs.edit();

        if (lives == 5) {
            lives--;
            editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, System.currentTimeMillis() + LIFE_TIME);
        } else {
            lives--;
        }

        if (lives < 0) {
            lives = 0;
        }
        editor.putInt(PREFS_LIVES, lives);
        editor.apply();
        return lives;
    }

    /**
     * Does nothing at 5 lives; reaching 5 clears the timer, and otherwise the running timer is
     * left as it is.
     */
    public void addLife() {
        int lives = prefs.getInt(PREFS_LIVES, 0);
        final SharedPreferences.Editor editor = prefs.edit();
        if (lives + 1 <= 5) {
            if (lives + 1 == 5) {
                editor.putLong(PREFS_NEXT_LIFE_TIMESTAMP, 0L);
            }
            editor.putInt(PREFS_LIVES, lives + 1);
            editor.apply();
        }
    }

    /**
     * Returns the milliseconds until the next life is due, e.g. 300000 when it is due at now +
     * 300000. It returns 0 when lives are full or the due time has already passed.
     */
    public long getLivesTimer() {
        long lifeTimestamp = prefs.getLong(PREFS_NEXT_LIFE_TIMESTAMP, 0L);
        long lapsedTime = System.currentTimeMillis() - lifeTimestamp;

        if (prefs.getInt(PREFS_LIVES, 0) >= 5 || lapsedTime > 0) {
            lapsedTime = 0;
        } else if (lapsedTime < 0) {
            lapsedTime = -lapsedTime;
        }

        return lapsedTime;
    }
}
