// Stand-in for Google Mobile Ads (play-services-ads) internal type zzaja: a reader of stream sections.
package com.google.android.gms.internal.ads;

public interface zzaja {
    void zza(zzey section);

    void zzb(zzff adjuster, zzaal output, zzajn trackIds);
}
