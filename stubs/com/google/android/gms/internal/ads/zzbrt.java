// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbrt: an ad overlay creator.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import app.remote.RemoteObject;

public interface zzbrt {
    IBinder zze(RemoteObject activity) throws RemoteException;

    zzbrq zza(Activity activity);
}
