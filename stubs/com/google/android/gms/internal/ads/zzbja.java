// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbja: a type that the ad code only names.
package com.google.android.gms.internal.ads;

public interface zzbja {
}
