/*
 * Isolates an API 23 call in its own class.
 */
package app.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Layout;
import android.widget.TextView;

/**
 * TextView settings that exist from API 23.
 */
@TargetApi(Build.VERSION_CODES.M)
public final class TextViewCompatUtils {

    /**
     * Breaks the lines of a short message simply, without balancing them.
     */
    public static void setSimpleBreakStrategy(TextView textView) {
        // Callers must check the API level first, because setBreakStrategy does not exist before
        // API 23.
        textView.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
    }
}
