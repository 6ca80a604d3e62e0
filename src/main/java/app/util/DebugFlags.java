/*
 * Caches whether the app was built debuggable, read once from the ApplicationInfo flags.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

// 提供应用调试状态
public final class DebugFlags {  

    public static Boolean debuggable;

    public static void init(Context context) {
        // Computed only on the first call, so later calls are no-ops even with a different
        // context.
        if (debuggable == null) {
            debuggable = context.getApplicationInfo() != null
                    && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static boolean isDebuggable() {
        // Reports false until init has run.
        return debuggable != null ? debuggable : false;
    }
}
