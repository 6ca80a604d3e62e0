// Stand-in for Google Mobile Ads (play-services-ads): makes the ads client's objects.
package app.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.internal.ads.zzbrt;
import com.google.android.gms.internal.ads.zzbst;

public final class ClientApiBroker {
    public zzbst crashReporter;
    // The creator of ad overlays in this process; none is here.
    public zzbrt overlayCreator;

    public static void reportFallback(Activity activity, String what) {
        Log.i("Ads", "No " + what + " in " + activity.getLocalClassName());
    }
}
