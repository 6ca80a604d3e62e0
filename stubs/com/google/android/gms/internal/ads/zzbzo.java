// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbzo: the SDK's log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzbzo {

    public static void zzh(String message, Throwable t) {
        Log.e("Ads", message, t);
    }
}
