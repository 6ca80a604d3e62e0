/*
 * Thin wrapper that passes the request straight to ShortcutManager.
 */
package app.compat;

import android.annotation.TargetApi;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

/**
 * Asks the launcher to pin a shortcut (API 26). The callback is sent once it is pinned.
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ShortcutPinRequester {

    public static boolean requestPinShortcut(ShortcutManager manager, ShortcutInfo info, IntentSender callback) {
        // Returns the platform's answer unchanged; callers must reach it only on API 26 or later,
        // since the method does not exist before that.
        return manager.requestPinShortcut(info, callback);
    }
}
