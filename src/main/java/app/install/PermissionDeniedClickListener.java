/*
 * Handles Cancel in the install-permission dialog by only showing a toast, the same message shown
 * when permission is still refused; the stored install intent is never launched.
 */
package app.install;

import android.app.Activity;
import android.content.DialogInterface;

import com.codekk.appviewer.R;

import app.util.ToastUtils;

/**
 * this is only for click cancel button
 */
public final class PermissionDeniedClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public PermissionDeniedClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ToastUtils.showAutoResource(activity, R.string.content_disabled_request_permission2);
    }
}
