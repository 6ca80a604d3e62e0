// Stand-in for Google Mobile Ads (play-services-ads) internal type zzcai: a callback with no arguments.
package com.google.android.gms.internal.ads;

public interface zzcai {
    void zza();
}
