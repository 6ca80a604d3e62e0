/*
 * Checks that PermissionActivity's permission request and the settings request from
 * InstallPermissionClickListener take their request codes from the shared
 * ActivityLauncher.requestCounter, and that the settings result reaches its callback only once.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.install.InstallPermissionClickListener;
import app.ui.PermissionActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestCounterTest {

    @Test
    public void permissionAndSettingsRequestsTakeCodesFromOneCounter() {
        // These are the extras PermissionActivity reads to make its request.
        Intent intent = new Intent().putExtra("permissionSeqID", 7L)
                .putExtra("permissionName", Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        int permissionCode = shadow.getLastRequestedPermission().requestCode;

        new InstallPermissionClickListener(activity, new Intent(Intent.ACTION_VIEW)).onClick(null, 0);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        int settingsCode = settings.requestCode;

        // The codes are consecutive: if the permission request got 5, the settings request gets 6
        // and the counter then holds 7, so the counter stores the next code it will hand out.
        assertEquals(permissionCode + 1, settingsCode);
        assertEquals(settingsCode + 1, ActivityLauncher.requestCounter.get());

        // The settings screen's result runs its callback once: allowed now, the install starts.
        shadow.clearNextStartedActivities();
        // Installs are allowed before the result arrives, and that is what lets the callback start
        // the ACTION_VIEW intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        // The same result is delivered a second time and must start nothing.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivity());
    }
}
