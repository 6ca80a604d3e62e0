// Stand-in for Google Mobile Ads (play-services-ads): the binder interface of an ad listener.
package app.ads;

import android.os.IInterface;

public interface RemoteAdListener extends IInterface {
    void zzc();

    void zzd();

    void zze(int code);

    void zzf(AdErrorParcel error);

    void zzg();

    void zzh();

    void zzi();

    void zzj();

    void zzk();
}
