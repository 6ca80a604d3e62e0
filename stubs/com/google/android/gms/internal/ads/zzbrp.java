// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbrp: turns a binder into an ad overlay.
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public final class zzbrp {

    /** Only an overlay of this process is known; there is no remote one here. */
    public static zzbrq zzG(IBinder binder) {
        return binder instanceof zzbrq ? (zzbrq) binder : null;
    }
}
