package app.ads;

import app.adevents.AdLoadCallback;

public final class AdCallbackWrapper extends AdLoadCallbackStub {
    public final AdLoadCallback listener;
    public final Object payload;

    public AdCallbackWrapper(AdLoadCallback listener, Object payload) {
        this.listener = listener;
        this.payload = payload;
    }

    @Override
    public final void zzb(AdErrorParcel error) {
        AdLoadCallback listener = this.listener;
        if (listener != null) {
            listener.onAdFailedToLoad(error.zzb());
        }
    }

    /**
     * Success is delivered only when both the listener and the payload are non-null; a null
     * payload drops the event silently.
     */
    @Override
    public final void zzc() {
        AdLoadCallback listener = this.listener;
        if (listener != null) {
            Object payload = this.payload;
            if (payload != null) {
                listener.onAdLoaded(payload);
            }
        }
    }
}
