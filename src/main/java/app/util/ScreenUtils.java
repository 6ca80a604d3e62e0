/*
 * Reads the current display metrics from the context's resources; the width and height follow the
 * orientation in effect.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /**
     * {width, height} of the display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }
}
