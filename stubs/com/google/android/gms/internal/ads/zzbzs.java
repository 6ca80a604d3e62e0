// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbzs: loads a class of the remote ad service.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbzs {

    /** Google Play services' ad module is not on this device, so nothing can be loaded from it. */
    public static Object zzb(Context context, String className, Object converter) throws zzbzr {
        throw new zzbzr("No remote ad service for " + className);
    }
}
