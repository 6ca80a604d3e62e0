/*
 * Static helpers that share no state except the one Random that nextInt uses.
 */
package app.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Random;

import app.repository.AppRepository;

public final class DeviceUtils {
    private static final Random RANDOM = new Random();

    /**
     * A random number from lo to hi, both included.
     */
    public static int nextInt(int lo, int hi) {
        // Example: lo 3 and hi 5 ask nextInt(3), which gives 0 to 2, so the result is 3 to 5. If
        // lo is above hi, the bound is zero or less and nextInt throws.
        return lo + RANDOM.nextInt(hi - lo + 1);
    }

    /**
     * Whether the user turned on the given accessibility service.
     */
    public static boolean isAccessibilityServiceEnabled(Context context, ComponentName service) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (!TextUtils.isEmpty(enabled)) {
            // The setting holds flattened component names separated by colons. An entry that
            // cannot be parsed gives null and simply fails the equals check.
            for (String name : enabled.split(":")) {
                if (service.equals(ComponentName.unflattenFromString(name))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether there are recently used apps to show: the recorded list, read when the cache is not
     * loaded, holds some.
     */
    public static boolean hasRecentApps(Context context, Object cache) {
        // A null cache makes it read the stored list. Either way the value must be a List, and a
        // null context answers false without reading anything.
        return context != null && !((List<?>) (cache == null ? AppRepository.read(context) : cache)).isEmpty();
    }

    public static void setSubTitle(Activity activity, String subTitle) {
        // Only AppCompat activities that have a support action bar get the subtitle; other
        // activities are left unchanged.
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setSubtitle(subTitle);
        }
    }
}
