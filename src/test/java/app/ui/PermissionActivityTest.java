/*
 * Starts PermissionActivity with a permission name and a sequence id, answers its runtime request,
 * and checks the result it broadcasts through LocalBroadcastManager on
 * action_permissionResultReceiver. Each answer carries a result word and the request's sequence
 * id, so a listener can pair answers with requests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void requestsPermissionAndBroadcastsAnswerWithSequenceId() {
        List<String> answers = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 stands in for a missing id and would show up in the joined string.
                answers.add(intent.getStringExtra("result") + " " + intent.getLongExtra("permissionSeqID", -1));
            }
        }, new IntentFilter("action_permissionResultReceiver"));

        // One grant and one denial; the ids 7 and 8 tell the two broadcasts apart.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        for (int i = 0; i < results.length; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionActivity.class)
                    .putExtra("permissionName", Manifest.permission.CAMERA)
                    .putExtra("permissionSeqID", 7L + i);
            PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
            // The answer is fed back with the request code and permissions the activity itself
            // used.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {results[i]});
            // LocalBroadcastManager delivers through a main-looper handler, so the idle is what
            // runs the receiver.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
        // A grant is expected to map to "ok" and a denial to "cancel", each followed by its own
        // id.
        assertEquals(List.of("ok 7", "cancel 8"), answers);
    }

    @Test
    public void iconListenersOnAScreenWithoutToolbarAreLeftOut() {
        // Started with no extras, on a screen that has no toolbar.
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.delegate.clickListener = view -> { };
        activity.delegate.longClickListener = view -> true;
        // Passes if setupToolbar returns without throwing even though both listeners are set.
        activity.delegate.setupToolbar();
    }
}
