/*
 * Receives incoming binder transactions for the ad listener interface and turns each transaction
 * code into a call on one of the abstract hooks that subclasses implement. Codes 1 through 9 are
 * handled: each writes a no-exception reply and returns true. Any other code returns false,
 * leaving the transaction unhandled here.
 */
package app.ads;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzatk;
import com.google.android.gms.internal.ads.zzatl;

public abstract class AdListenerStub extends zzatk implements RemoteAdListener {
    public AdListenerStub() {
        super("com.google.android.gms.ads.internal.client.IAdListener");
    }

    @Override
    public final boolean l(int i, Parcel parcel, Parcel parcel2) throws RemoteException {
        AdErrorParcel error;
        switch (i) {
            case 1:
                zzd();
                parcel2.writeNoException();
                return true;
            case 2:
                // Code 2 carries one int argument, which is read before zzatl.zzc runs and before
                // the hook receives it.
                int readInt = parcel.readInt();
                zzatl.zzc(parcel);
                zze(readInt);
                parcel2.writeNoException();
                return true;
            case 3:
                // Code 3 is acknowledged without invoking any hook.
                parcel2.writeNoException();
                return true;
            case 4:
                zzi();
                parcel2.writeNoException();
                return true;
            case 5:
                zzj();
                parcel2.writeNoException();
                return true;
            case 6:
                zzc();
                parcel2.writeNoException();
                return true;
            case 7:
                zzg();
                parcel2.writeNoException();
                return true;
            case 8:
                // Code 8 unmarshals an AdErrorParcel through its CREATOR and passes it to zzf as
                // read.
                error = (AdErrorParcel) zzatl.zza(parcel, AdErrorParcel.CREATOR);
                zzatl.zzc(parcel);
                zzf(error);
                parcel2.writeNoException();
                return true;
            case 9:
                zzk();
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
