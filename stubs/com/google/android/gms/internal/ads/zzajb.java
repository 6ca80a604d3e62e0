// Stand-in for Google Mobile Ads (play-services-ads) internal type zzajb: holds the reader of one section.
package com.google.android.gms.internal.ads;

public final class zzajb {
    public final zzaja reader;

    public zzajb(zzaja reader) {
        this.reader = reader;
    }
}
