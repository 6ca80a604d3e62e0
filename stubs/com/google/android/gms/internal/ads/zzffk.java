// Stand-in for Google Mobile Ads (play-services-ads) internal type zzffk: sends a built report.
package com.google.android.gms.internal.ads;

public interface zzffk {
    void zzb(Object report);
}
