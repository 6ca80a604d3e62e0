/*
 * Drives WorkConstraintsTracker with two work specs, one that needs battery and storage not low
 * and one that needs a connection, and records its callbacks: onWorkUpdated adds to notMet and
 * reportWorkIds adds to met. Battery and storage changes arrive as system broadcasts, and the
 * network loss arrives through the registered network callbacks. change clears both lists and
 * drains the main looper, so each assertion sees only the reports caused by one change. A direct
 * executor keeps the tracker's work on the test thread.
 */
package constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorkConstraintsTrackerTest {

    private final List<String> notMet = new ArrayList<>();
    private final List<String> met = new ArrayList<>();

    @Test
    public void reportsConstrainedWorkAsTrackersChange() {
        Context context = RuntimeEnvironment.getApplication();
        WorkSpec battery = new WorkSpec("battery", "Worker");
        battery.constraints = new Constraints.Builder().setRequiresBatteryNotLow(true).setRequiresStorageNotLow(true).build();
        WorkSpec network = new WorkSpec("network", "Worker");
        network.constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        WorkConstraintsTracker tracker = new WorkConstraintsTracker(context,
                new WorkManagerTaskExecutor(Runnable::run), new ConstraintsListener() {
            @Override
            public void onWorkUpdated(ArrayList workSpecs) {
                notMet.addAll(workSpecs);
            }

            @Override
            public void reportWorkIds(List<String> workSpecIds) {
                met.addAll(workSpecIds);
            }
        });
        // Tracking starts here, and the idle lets the initial state settle before the first change
        // is sent.
        tracker.replaceAll(Arrays.asList(battery, network));
        shadowOf(Looper.getMainLooper()).idle();

        change(context, Intent.ACTION_BATTERY_LOW);
        // Low battery is reported only for the battery spec; the network spec does not appear.
        assertEquals(Arrays.asList("battery"), notMet);
        assertFalse(tracker.areAllConstraintsMet("battery"));

        change(context, Intent.ACTION_BATTERY_OKAY);
        // Battery okay, with storage still fine, reports the battery spec as met.
        assertEquals(Arrays.asList("battery"), met);
        assertTrue(tracker.areAllConstraintsMet("battery"));

        change(context, Intent.ACTION_DEVICE_STORAGE_LOW);
        // Low storage alone makes the battery spec unmet again, because that spec needs both
        // constraints.
        assertFalse(tracker.areAllConstraintsMet("battery"));

        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        notMet.clear();
        // Clearing the active network and calling onLost on every registered callback stands for
        // losing the connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(cm.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notMet.contains("network"));
        assertFalse(tracker.areAllConstraintsMet("network"));
    }

    private void change(Context context, String action) {
        notMet.clear();
        met.clear();
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
