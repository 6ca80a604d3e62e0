/*
 * Passes the question straight to ShortcutManager; callers must check for API 26 first.
 */
package app.compat;

import android.annotation.TargetApi;
import android.content.pm.ShortcutManager;
import android.os.Build;

/**
 * Whether the launcher accepts pin requests (API 26).
 */
@TargetApi(Build.VERSION_CODES.O)
public final class ShortcutPinSupport {

    public static boolean isRequestPinShortcutSupported(ShortcutManager manager) {
        return manager.isRequestPinShortcutSupported();
    }
}
