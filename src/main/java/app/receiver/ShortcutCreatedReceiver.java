/*
 * Shows the formatted success toast with the shortcut name taken from the broadcast each time the
 * launcher reports a pinned shortcut; a missing extra passes null to the formatter.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.codekk.appviewer.R;

import app.util.ToastUtils;

/**
 * Told by the launcher's pin callback that the shortcut named in "shortcut_name" was created.
 */
public final class ShortcutCreatedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showAutoFormat(context, R.string.create_shortcut_success, intent.getStringExtra("shortcut_name"));
    }
}
