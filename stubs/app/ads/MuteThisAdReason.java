// Stand-in for Google Mobile Ads (play-services-ads): the binder interface of a reason to mute an ad.
package app.ads;

import android.os.IInterface;
import android.os.RemoteException;

public interface MuteThisAdReason extends IInterface {
    String zze() throws RemoteException;

    String zzf() throws RemoteException;
}
