// Stand-in for Google Mobile Ads (play-services-ads) internal type zzfex: a report builder.
package com.google.android.gms.internal.ads;

public interface zzfex {
    zzfex zzf(boolean success);

    Object zzl();
}
