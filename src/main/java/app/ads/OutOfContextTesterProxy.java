/*
 * Client-side binder proxy for the out-of-context tester. zze packs a string and two remote
 * objects into a request parcel and sends it as transaction code 1.
 */
package app.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatj;
import com.google.android.gms.internal.ads.zzatl;

import app.remote.RemoteObject;

public final class OutOfContextTesterProxy extends zzatj implements OutOfContextTester {

    public OutOfContextTesterProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IOutOfContextTester");
    }

    @Override
    public final void zze(String str, RemoteObject first, RemoteObject second) throws RemoteException {
        // Arguments are written in the order string, first, second, and the receiving side reads
        // them in that same order.
        Parcel data = l();
        data.writeString(str);
        zzatl.zzf(data, first);
        zzatl.zzf(data, second);
        J(data, 1);
    }
}
