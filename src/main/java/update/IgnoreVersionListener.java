package update;

import android.content.DialogInterface;

import app.model.PackageRemovedEvent;
import app.util.PrefsHelper;

/**
 * 忽略该版本监听，用于控制下次不再提示该版本
 */
public final class IgnoreVersionListener implements DialogInterface.OnDismissListener {
    public final UpdateManager manager;
    public final PackageRemovedEvent info;

    public IgnoreVersionListener(UpdateManager manager, PackageRemovedEvent info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        PrefsHelper.putPrefInt(info.getVersionCode(), manager.context, "update_ignore_version");
    }
}
