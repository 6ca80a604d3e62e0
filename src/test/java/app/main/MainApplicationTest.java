/*
 * Checks that starting MainApplication records the first-open time and the current version code.
 * It also checks that a later onCreate leaves the first-open time unchanged.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startRecordsVersionAndFirstOpenTimeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        SharedPreferences common = app.getSharedPreferences("AppCommonPrefs", 0);
        long firstOpen = common.getLong("first_open_time", -1);
        assertNotEquals(-1, firstOpen);
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode,
                app.getSharedPreferences("ExampleSharedPrefs", 0).getInt("current_version_code", -1));

        // After a 5 ms sleep, an overwrite would store a different timestamp, so the equality
        // below shows the first value is kept.
        Thread.sleep(5);
        app.onCreate();
        assertEquals(firstOpen, common.getLong("first_open_time", -1));
    }
}
