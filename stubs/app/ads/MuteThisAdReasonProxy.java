// Stand-in for Google Mobile Ads (play-services-ads): the binder proxy of a reason to mute an ad in another process.
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatj;

public final class MuteThisAdReasonProxy extends zzatj implements MuteThisAdReason {

    public MuteThisAdReasonProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    private String readString(int code) throws RemoteException {
        Parcel data = l();
        Parcel reply = Parcel.obtain();
        try {
            asBinder().transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public String zze() throws RemoteException {
        return readString(1);
    }

    @Override
    public String zzf() throws RemoteException {
        return readString(2);
    }
}
