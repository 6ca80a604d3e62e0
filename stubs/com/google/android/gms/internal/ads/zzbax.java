// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbax: a flag with its value.
package com.google.android.gms.internal.ads;

public final class zzbax {
    private final Object value;

    public zzbax(Object value) {
        this.value = value;
    }

    public Object zze() {
        return value;
    }
}
