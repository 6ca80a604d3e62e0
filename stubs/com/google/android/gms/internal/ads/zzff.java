// Stand-in for Google Mobile Ads (play-services-ads) internal type zzff: the stream timestamp adjuster, only named here.
package com.google.android.gms.internal.ads;

public class zzff {
}
