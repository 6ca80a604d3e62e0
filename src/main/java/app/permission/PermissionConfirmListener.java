/*
 * Starts the runtime request for storage write access once the user confirms the dialog, and
 * leaves the result to the hosting activity, which must implement PermissionHost.
 */
package app.permission;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import app.util.ActivityLauncher;
import app.util.DownloadArgs;
import app.util.DownloadConfirmListener;

/**
 * OK of the storage permission dialog: asks for the permission, then downloads when it is granted.
 */
public final class PermissionConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadArgs args;

    public PermissionConfirmListener(DownloadArgs args) {
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A fresh code from the shared counter keeps this request's listeners apart from any other
        // pending request.
        int requestCode = ActivityLauncher.requestCounter.getAndIncrement();
        ((PermissionHost) args.activity).registerPermissionCallbacks(requestCode, permissions,
                new PermissionListener[]{new DownloadConfirmListener(args)});
        // The listeners are registered before the request so that the result, which arrives later
        // through the activity, finds them under its code.
        ActivityCompat.requestPermissions(args.activity, permissions, requestCode);
    }
}
