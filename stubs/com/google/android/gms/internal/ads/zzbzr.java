// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbzr: the remote module cannot be loaded.
package com.google.android.gms.internal.ads;

public final class zzbzr extends Exception {
    public zzbzr(String message) {
        super(message);
    }
}
