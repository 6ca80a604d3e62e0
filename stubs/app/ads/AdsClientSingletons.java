// Stand-in for Google Mobile Ads (play-services-ads): the ads client's shared objects.
package app.ads;

import com.google.android.gms.internal.ads.zzbbf;

public final class AdsClientSingletons {
    public static final AdsClientSingletons instance = new AdsClientSingletons();

    public final zzbbf flagReader = new zzbbf();
}
