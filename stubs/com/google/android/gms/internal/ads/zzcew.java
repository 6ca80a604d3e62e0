// Stand-in for Google Mobile Ads (play-services-ads) internal type zzcew: the ad web view.
package com.google.android.gms.internal.ads;

public interface zzcew {
    void zzau(String command, zzbid handler);
}
