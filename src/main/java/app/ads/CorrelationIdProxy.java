package app.ads;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzatj;

/**
 * Binder proxy for the correlation id provider.
 */
public final class CorrelationIdProxy extends zzatj {
    public CorrelationIdProxy(IBinder iBinder) {
        // This descriptor must equal the one the remote stub expects.
        super(iBinder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
    }
}
