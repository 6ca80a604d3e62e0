// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbbf: the ad flags and their reader.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbbf {
    // Load the ad overlay creator from the remote ad service.
    public static final zzbax zzjf = new zzbax(Boolean.TRUE);

    /** No flag is fetched from a server here: every flag keeps its default value. */
    public static void zza(Context context) {
    }

    public Object zzb(zzbax flag) {
        return flag.zze();
    }
}
