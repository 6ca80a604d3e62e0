// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbpk: receives an ad error.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import app.ads.AdErrorParcel;

public interface zzbpk {
    void zzf(AdErrorParcel error) throws RemoteException;
}
