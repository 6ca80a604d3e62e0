// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbpb: receives an ad error.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import app.ads.AdErrorParcel;

public interface zzbpb {
    void zzf(AdErrorParcel error) throws RemoteException;
}
