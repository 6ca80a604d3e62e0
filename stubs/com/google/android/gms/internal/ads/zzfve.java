// Stand-in for Google Mobile Ads (play-services-ads) internal type zzfve: a future's callback.
package com.google.android.gms.internal.ads;

public interface zzfve {
    void zza(Throwable t);

    void zzb(Object result);
}
