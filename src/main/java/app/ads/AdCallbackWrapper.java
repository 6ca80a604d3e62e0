/*
 * Adapts binder load-result callbacks to an AdLoadCallback. A failure forwards the error's zzb()
 * value, and a success forwards the stored payload. Each call is skipped when no listener is set,
 * and a success is also skipped when the payload is null.
 */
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
        if (listener != null) {
            listener.onAdFailedToLoad(error.zzb());
        }
    }

    @Override
    public final void zzc() {
        if (listener != null) {
            if (payload != null) {
                listener.onAdLoaded(payload);
            }
        }
    }
}
