// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbme: a mediation engine.
package com.google.android.gms.internal.ads;

public interface zzbme {
    void zzb();
}
