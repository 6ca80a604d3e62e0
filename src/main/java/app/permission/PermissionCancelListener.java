/*
 * Routes a cancel of the permission dialog through the same DownloadConfirmListener as a refused
 * system request, so both end in its onDenied with the same download arguments.
 */
package app.permission;

import android.content.DialogInterface;

import app.util.DownloadArgs;
import app.util.DownloadConfirmListener;

/**
 * Cancel of the storage permission dialog: reports the download as refused.
 */
public final class PermissionCancelListener implements DialogInterface.OnClickListener {
    public final DownloadArgs args;

    public PermissionCancelListener(DownloadArgs args) {
        this.args = args;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DownloadConfirmListener(args).onDenied();
    }
}
