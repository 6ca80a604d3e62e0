// Stand-in for Google Play services ObjectWrapper: wraps a local object to hand it across a binder.
package app.remote;

import android.os.Binder;
import android.os.IBinder;

public final class RemoteObjectWrapper<T> extends Binder implements RemoteObject {
    /**
     * The value is public here; Play services' ObjectWrapper keeps it private and returns it only
     * through unwrap.
     */
    public final T value;

    public RemoteObjectWrapper(T value) {
        this.value = value;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
