/*
 * Helper screen that requests one runtime permission for other code and reports the outcome by
 * local broadcast. The caller starts it with permissionSeqID and permissionName extras. The
 * permission request goes to the system, and the listener registered with BaseActivity sends
 * action_permissionResultReceiver with result "ok" or "cancel" and the same sequence id, then
 * finishes. A missing intent or id closes the screen at once without any broadcast.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.codekk.appviewer.R;

import androidx.core.app.ActivityCompat;
import app.permission.PermissionListener;
import app.util.ActivityLauncher;
import app.util.ToastUtils;

public class PermissionActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_permission);
        final Intent intent = getIntent();
        if (intent != null) {
            // -1 marks a missing id, so callers cannot use -1 as a real sequence id.
            final long seqId = intent.getLongExtra("permissionSeqID", -1);
            if (seqId != -1) {
                String[] permissions = {
                        intent.getStringExtra("permissionName")
                };
                // Captures seqId so the receiver can match this answer to its own request.
                PermissionListener listener = new PermissionListener() {
                    @Override
                    public final void onGranted() {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                                new Intent("action_permissionResultReceiver")
                                        .putExtra("result", "ok")
                                        .putExtra("permissionSeqID", seqId)
                        );
                        PermissionActivity.this.finish();
                    }

                    @Override
                    public final void onDenied() {
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(
                                new Intent("action_permissionResultReceiver")
                                        .putExtra("result", "cancel")
                                        .putExtra("permissionSeqID", seqId)
                        );
                        PermissionActivity.this.finish();
                    }
                };

                try {
                    // A shared counter gives each request its own code, so listeners of different
                    // requests don't share an entry in the delegate's map.
                    int requestCode = ActivityLauncher.requestCounter.getAndIncrement();
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                    registerPermissionCallbacks(requestCode, permissions, new PermissionListener[] {listener});
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showAutoResource(PermissionActivity.this, R.string.no_activity_request_permissions);
                    listener.onDenied();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
