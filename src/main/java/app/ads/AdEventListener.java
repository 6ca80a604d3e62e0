package app.ads;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Listener to be notified of events.
 */
public interface AdEventListener extends IInterface {
    /**
     * Throws RemoteException when the remote side is unreachable.
     */
    void notifyEvent(AdEventParcel event) throws RemoteException;
}
