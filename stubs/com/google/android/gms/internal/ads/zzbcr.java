// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbcr: mediation flags.
package com.google.android.gms.internal.ads;

public final class zzbcr {
    // Report a failed mediation engine load.
    public static final zzbax zzd = new zzbax(Boolean.FALSE);
}
