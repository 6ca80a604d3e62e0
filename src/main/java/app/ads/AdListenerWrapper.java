/*
 * Forwards listener hooks dispatched by AdListenerStub to an AdEventCallback, and skips every call
 * when the callback is null. Clicked, impression, loaded, opened, closed and failed-to-load are
 * forwarded, while zze, zzh and zzk are accepted and do nothing.
 */
package app.ads;

import app.adevents.AdEventCallback;

public final class AdListenerWrapper extends AdListenerStub {
    public final AdEventCallback listener;

    public AdListenerWrapper(AdEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void zzc() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public final void zzg() {
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    @Override
    public final void zzi() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public final void zzj() {
        if (listener != null) {
            listener.onAdOpened();
        }
    }

    @Override
    public final void zzd() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public final void zze(int i) {
    }

    @Override
    public final void zzf(AdErrorParcel error) {
        // The error parcel is not null-checked here; the callback receives its zzb() value.
        if (listener != null) {
            listener.onAdFailedToLoad(error.zzb());
        }
    }

    @Override
    public final void zzh() {
    }

    @Override
    public final void zzk() {
    }
}
