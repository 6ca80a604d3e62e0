/*
 * Checks whether the launcher's pinned shortcuts include the requested id, and shows a long toast
 * naming the app when they do not. ShortcutCreator posts it one second after a pin request.
 */
package app.util;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.codekk.appviewer.R;

import java.util.List;

import app.collection.CollectionUtils;
import app.ui.BaseActivity;

/**
 * Checks whether a requested shortcut got pinned and, if not, tells the user that permission is missing.
 */
public final class ShortcutCheckTask implements Runnable {
    public final ShortcutManager manager;
    public final String shortcutId;
    public final Context context;

    public ShortcutCheckTask(ShortcutManager manager, String shortcutId, BaseActivity activity) {
        this.manager = manager;
        this.shortcutId = shortcutId;
        this.context = activity;
    }

    @Override
    public void run() {
        // A null or empty list counts as not found. The loop keeps scanning after a match, but the
        // outcome does not change.
        List<ShortcutInfo> pinnedShortcuts = manager.getPinnedShortcuts();
        boolean found = false;
        if (!CollectionUtils.isEmpty(pinnedShortcuts)) {
            for (ShortcutInfo info : pinnedShortcuts) {
                if (shortcutId.equals(info.getId())) {
                    found = true;
                }
            }
        }
        if (!found) {
            ToastUtils.showLongFormat(context, R.string.create_shortcut_fail_no_permission,
                    context.getString(R.string.app_name));
        }
    }
}
