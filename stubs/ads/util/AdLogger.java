// Stand-in for Google Mobile Ads (play-services-ads): the SDK's debug log.
package ads.util;

import android.util.Log;

public final class AdLogger {

    public static void log(String message) {
        Log.d("Ads", message);
    }
}
