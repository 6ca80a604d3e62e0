/*
 * Forwards mediation failures to the objects handed in at construction, which are stored untyped
 * as owner, engine and adapter and cast at each use. onAdError passes an ad error on to the
 * engine. zza records a failed engine load on the owner under the owner's lock. Each callback
 * casts to the types it needs, so which callbacks may run depends on the objects supplied.
 */
package ads.mediation;

import android.os.RemoteException;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.zzbcr;
import com.google.android.gms.internal.ads.zzbme;
import com.google.android.gms.internal.ads.zzbmf;
import com.google.android.gms.internal.ads.zzbpb;
import com.google.android.gms.internal.ads.zzbzo;
import com.google.android.gms.internal.ads.zzcai;
import com.google.android.gms.internal.ads.zzfex;
import com.google.android.gms.internal.ads.zzffk;

import ads.common.AdFailure;
import ads.util.AdLogger;

import app.ads2.MediationCallback;
import app.ads2.MediationListener;

public final class MediationEngineCallback implements AdErrorListener, zzcai, MediationCallback {

    public final Object owner;
    public final Object engine;
    public final Object adapter;

    public MediationEngineCallback(Object owner, Object engine, Object adapter) {
        this.owner = owner;
        this.engine = engine;
        this.adapter = adapter;
    }

    @Override
    public void onAdError(AdFailure adError) {
        // The failure is converted with toInternal before it is passed on, and a RemoteException
        // is only logged, so the error never reaches the caller.
        try {
            ((zzbpb) engine).zzf(adError.toInternal());
        } catch (RemoteException e) {
            zzbzo.zzh("", e);
        }
    }

    @Override
    public void zza() {
        // The owner's field a serves as the lock, so setting h and calling zzb on the engine
        // happen as one step for any code that locks the same object.
        synchronized (((zzbmf) owner).a) {
            // Mark the new engine destroyable.
            ((zzbmf) owner).h = 1;
            AdLogger.log("Failed loading new engine. Marking new engine destroyable.");
            ((zzbme) engine).zzb();
            if (((Boolean) zzbcr.zzd.zze()).booleanValue()) {
                // The request is updated only when the zzbcr.zzd value is true and the owner's
                // field e is set; otherwise nothing more is reported.
                zzffk request = ((zzbmf) owner).e;
                if (request != null) {
                    zzfex builder = (zzfex) adapter;
                    builder.zzf(false);
                    request.zzb(builder.zzl());
                }
            }
        }

    }

    /**
     * The fields are filled in a different order from the other constructor: the listener becomes
     * owner and the second adapter becomes engine.
     */
    public MediationEngineCallback(CustomEventAdapter adapter, CustomEventAdapter customEventAdapter, MediationListener listener) {
        this.adapter = adapter;
        this.engine = customEventAdapter;
        this.owner = listener;
    }

}
