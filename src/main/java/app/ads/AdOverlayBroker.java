/*
 * Supplies an ad overlay for an activity through three ClientApiCall hooks. The first is a remote
 * zzm call on ClientApi with the wrapped activity. The second is local creation: it reads a flag
 * through the shared flag reader and, when set, loads a creator by class name through zzbzs and
 * wraps its result; otherwise it uses the broker's own overlayCreator. The third is a fallback
 * that reports and returns null.
 */
package app.ads;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbax;
import com.google.android.gms.internal.ads.zzbbf;
import com.google.android.gms.internal.ads.zzbrp;
import com.google.android.gms.internal.ads.zzbrq;
import com.google.android.gms.internal.ads.zzbrt;
import com.google.android.gms.internal.ads.zzbst;
import com.google.android.gms.internal.ads.zzbzr;
import com.google.android.gms.internal.ads.zzbzs;

import app.remote.RemoteObjectWrapper;

public final class AdOverlayBroker extends ClientApiCall {
    public final Activity activity;
    public final ClientApiBroker clientBroker;

    @Override
    public final Object createRemoteOverlay(ClientApi clientApi) throws RemoteException {
        return clientApi.zzm(new RemoteObjectWrapper<>(this.activity));
    }

    @Override
    public final Object createAdOverlay() throws RemoteException {
        // zzbbf.zza receives the activity before the flag is read through the shared flag reader.
        zzbbf.zza(this.activity);
        zzbax flag = zzbbf.zzjf;
        zzbrq overlay;
        // the flag decides between the dynamically loaded creator and the broker's own one
        if ((Boolean) AdsClientSingletons.instance.flagReader.zzb(flag)) {
            try {
                RemoteObjectWrapper wrapper = new RemoteObjectWrapper<>(this.activity);
                overlay = zzbrp.zzG(((zzbrt) zzbzs.zzb(this.activity,
                        "com.google.android.gms.ads.ChimeraAdOverlayCreatorImpl",
                        AdOverlayCreatorConverter.INSTANCE)).zze(wrapper));
            } catch (zzbzr | RemoteException | NullPointerException e) {
                // Any zzbzr, binder or null-pointer failure on the loaded path is reported through
                // a crash reporter stored on the shared broker, and the result is a null overlay
                // instead of a thrown exception.
                this.clientBroker.crashReporter = zzbst.zza(this.activity.getApplicationContext());
                this.clientBroker.crashReporter.zzf(e, "ClientApiBroker.createAdOverlay");
                overlay = null;
            }
        } else {
            overlay = this.clientBroker.overlayCreator.zza(this.activity);
        }
        return overlay;
    }

    public AdOverlayBroker(ClientApiBroker clientBroker, Activity activity) {
        super();
        this.clientBroker = clientBroker;
        this.activity = activity;
    }

    @Override
    public final Object showOverlay() {
        // Reports the fallback under the "ad_overlay" key and returns no overlay.
        ClientApiBroker.reportFallback(this.activity, "ad_overlay");
        return null;
    }
}
