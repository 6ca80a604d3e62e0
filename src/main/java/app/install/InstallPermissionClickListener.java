/*
 * Handles OK in the install-permission dialog by opening the system page where the user lets this
 * app install unknown apps. For a BaseActivity host it also registers a callback under the same
 * request code. On return, that callback re-checks the permission and then starts the stored
 * install intent or shows a toast.
 */
package app.install;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.codekk.appviewer.R;

import app.ui.BaseActivity;
import app.util.ActivityLauncher;
import app.util.ToastUtils;

/**
 * install apk permission dialog
 */
public final class InstallPermissionClickListener implements DialogInterface.OnClickListener {
    public final Activity       activity;
    public final        Intent intent;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final Activity activity = this.activity;
        BaseActivity.ActivityResultCallback listener = new BaseActivity.ActivityResultCallback(){

            @Override
            public final void onResult() {
                // The permission is read again because the user may have left the settings page
                // without enabling it.
                if (InstallPermissionClickListener.this.activity.getPackageManager().canRequestPackageInstalls()) {
                    ActivityLauncher.getInstance().startActivitySafely(InstallPermissionClickListener.this.activity, intent, true);
                } else {
                    ToastUtils.showAutoResource(InstallPermissionClickListener.this.activity,
                        R.string.content_disabled_request_permission2);
                }
            }

        };
        String packageName = activity.getPackageName();
        ActivityLauncher.getInstance();
        Uri uri=Uri.parse("package:"+packageName);
        Intent next = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        try {
            // getAndIncrement gives each launch its own request code.
            int requestCode = ActivityLauncher.requestCounter.getAndIncrement();
            activity.startActivityForResult(next, requestCode);
            // For any other Activity no callback is registered, so nothing happens after the user
            // returns.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).registerResultCallback(requestCode, listener);
            }
        } catch (Throwable e) {
            // Any Throwable from opening the settings page ends in a short toast instead.
            ToastUtils.showShortResource(activity.getApplicationContext(), R.string.start_activity_failed);
        }
    }

    public InstallPermissionClickListener(Activity activity, Intent intent){
        this.activity = activity;
        this.intent = intent;
    }
}
