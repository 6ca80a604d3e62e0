/*
 * Maps the device manufacturer to a settings action and to a display label. Both maps are keyed by
 * lowercase manufacturer name.
 */
package app.util;

import android.content.Context;
import android.os.Build;

import com.codekk.appviewer.R;

import java.util.HashMap;

import app.collection.CollectionUtils;

// 处理不同厂商的开发者选项
public final class VendorSettings {

    public static final HashMap<String, String> vendorSettingsActions = new HashMap<>();
    public static final HashMap<String, String> vendorLabels = new HashMap<>();

    static {
        vendorSettingsActions.put("xiaomi".toLowerCase(), "android.settings.SETTINGS");
    }

    public static String getVendorName(Context context) {
        // Labels are filled on the first call because one of them needs a Context to read its
        // string resource.
        if (CollectionUtils.isEmpty(vendorLabels)) {
            vendorLabels.put("xiaomi".toLowerCase(), "MIUI");
            vendorLabels.put("oppo".toLowerCase(), context.getString(R.string.development_settings_path_oppo));
            vendorLabels.put("meizu".toLowerCase(), "Flyme");
            vendorLabels.put("smartisan".toLowerCase(), "Smartisan OS");
        }
        // Lowercasing the manufacturer makes the lookup case-insensitive; an unlisted manufacturer
        // returns null.
        return vendorLabels.get(Build.MANUFACTURER.toLowerCase());
    }
}
