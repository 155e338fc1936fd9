/*
 * Checks how WorldLocalDataSource builds worlds and levels from the current level stored for each
 * world in SharedPreferences. The prefs are written before getInstance is called, because the
 * singleton reads from the context it first receives. The before and after hook destroys that
 * singleton around each test. getWorlds emits the full list, which the test takes with
 * blockingFirst.
 */
package liya.footballlogoquizchallenge.data.source.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import liya.footballlogoquizchallenge.data.entity.Level;
import liya.footballlogoquizchallenge.data.entity.World;
import liya.footballlogoquizchallenge.util.schedulers.SchedulerProvider;

@RunWith(RobolectricTestRunner.class)
public class WorldLocalDataSourceTest {

    @Before
    @After
    public void forgetInstance() {
        // The data source keeps the preferences of the first context it was given.
        WorldLocalDataSource.destroyInstance();
    }

    @Test
    public void worldsAndLevelsFollowTheCurrentLevelStoredPerWorld() {
        Context context = RuntimeEnvironment.getApplication();
        // World 1 is at level 3, world 2 at level 1, and world 3 has no key at all. commit writes
        // synchronously, so the values are in place when the data source reads them.
        context.getSharedPreferences("football_logo_prefs", Context.MODE_PRIVATE).edit()
                .putInt("prefs_world1", 3)
                .putInt("prefs_world2", 1)
                .commit();

        List<World> worlds = WorldLocalDataSource.getInstance(context, SchedulerProvider.getInstance())
                .getWorlds().blockingFirst();

        assertEquals(3, worlds.size());
        assertFalse(worlds.get(0).isLocked());
        assertFalse(worlds.get(1).isLocked());
        // World 3, the one with no stored level, is the only locked world here; world 2 at level 1
        // is open.
        assertTrue(worlds.get(2).isLocked());

        // World 1 is at level 3: levels 1 and 2 are finished, 3 is current, 4 and on are closed.
        List<Level> levels = worlds.get(0).getLevels();
        assertEquals(20, levels.size());
        assertEquals(1, levels.get(0).getIndex());
        // Each level points back to the World instance that holds it.
        assertSame(worlds.get(0), levels.get(0).getWorld());
        assertTrue(levels.get(0).isActivated());
        assertTrue(levels.get(1).isActivated());
        assertTrue(levels.get(2).isActivated());
        assertFalse(levels.get(3).isActivated());
        assertFalse(levels.get(19).isActivated());
        // A locked world has no playable level.
        for (Level level : worlds.get(2).getLevels()) {
            assertFalse(level.isActivated());
        }
    }
}
