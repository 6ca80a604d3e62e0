/*
 * Decides the store restriction from one check, whether the Google Play services package is
 * enabled. isAllowed turns isRestricted into a 0 or 1 flag.
 */
package policy;

import android.content.Context;

import app.util.AppUtils;

/**
 * Store policy. Where Google Play services run, the app is taken to come from Google Play:
 * updates go only through the store, with no in-app download, and the reward and agreement rows
 * stay hidden. Elsewhere all of them are offered.
 */
public final class TipEligibility {
    public static boolean isRestricted(Context context) {
        // Nothing else about how the app was installed is looked at. The trailing false is passed
        // to AppUtils unchanged.
        return AppUtils.isPackageEnabled(context, "com.google.android.gms", false);
    }

    /**
     * 1 when the reward and agreement rows may show, otherwise 0.
     */
    public static int isAllowed(Context context) {
        return isRestricted(context) ? 0 : 1;
    }
}
