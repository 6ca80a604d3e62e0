// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbst: the SDK's crash reporter (it only logs).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class zzbst {

    public static zzbst zza(Context context) {
        return new zzbst();
    }

    public void zzf(Throwable t, String where) {
        Log.w("Ads", where, t);
    }
}
