/*
 * Builds text such as "Acme X1; API 30" from the Build constants.
 */
package app.deviceinfo;

import android.content.Context;
import android.os.Build;

/**
 * A short description of the device for the update check: maker, model and Android API level.
 */
public final class DeviceInfo {
    public static String getSummary(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + "; API " + Build.VERSION.SDK_INT;
    }
}
