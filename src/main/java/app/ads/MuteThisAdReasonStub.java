/*
 * Holds a mute-reason id and description and serves both to local callers through zze and zzf, and
 * to remote callers through transaction codes 1 and 2. asInterface turns a binder into the
 * interface and prefers an implementation in the same process over creating a new proxy.
 */
package app.ads;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatk;

public final class MuteThisAdReasonStub extends zzatk implements MuteThisAdReason {
    public final String reasonId;
    public final String reasonDescription;

    public MuteThisAdReasonStub(String reasonId, String reasonDescription) {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        this.reasonId = reasonId;
        this.reasonDescription = reasonDescription;
    }

    /**
     * A null binder yields null. A binder whose local interface for the descriptor implements
     * MuteThisAdReason is returned as is; any other binder is wrapped in a MuteThisAdReasonProxy.
     */
    public static MuteThisAdReason asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        if (localInterface instanceof MuteThisAdReason) {
            return (MuteThisAdReason) localInterface;
        }
        return new MuteThisAdReasonProxy(iBinder);
    }

    @Override
    public final String zze() throws RemoteException {
        return reasonId;
    }

    @Override
    public final String zzf() throws RemoteException {
        return reasonDescription;
    }

    @Override
    public final boolean l(int i, Parcel parcel, Parcel parcel2) {
        // Code 1 replies with the id and code 2 with the description; any other code returns false
        // with nothing written.
        if (i == 1) {
            parcel2.writeNoException();
            parcel2.writeString(reasonId);
        } else if (i != 2) {
            return false;
        } else {
            parcel2.writeNoException();
            parcel2.writeString(reasonDescription);
        }
        return true;
    }
}
