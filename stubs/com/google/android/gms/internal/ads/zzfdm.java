// Stand-in for Google Mobile Ads (play-services-ads) internal type zzfdm: a task that tells its listener how it ended.
package com.google.android.gms.internal.ads;

public class zzfdm {
    public zzfdm f;
    public Listener c;

    public interface Listener {
        void zzb(zzfda task, Throwable t);

        void zzd(zzfda task);
    }
}
