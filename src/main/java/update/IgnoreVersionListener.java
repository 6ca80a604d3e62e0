/*
 * Stores the offered version code under update_ignore_version whenever the update dialog is
 * dismissed, whichever button closed it. UpdateCallback then skips non-forced offers at or below
 * that code.
 */
package update;

import android.content.DialogInterface;

import app.model.UpdateInfo;
import app.util.PrefsHelper;

/**
 * 忽略该版本监听，用于控制下次不再提示该版本
 */
public final class IgnoreVersionListener implements DialogInterface.OnDismissListener {
    public final UpdateManager manager;
    public final UpdateInfo info;

    public IgnoreVersionListener(UpdateManager manager, UpdateInfo info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PrefsHelper.putPrefInt(info.getVersionCode(), manager.context, "update_ignore_version");
    }
}
