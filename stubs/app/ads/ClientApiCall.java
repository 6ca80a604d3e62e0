// Stand-in for Google Mobile Ads (play-services-ads): one call to the ads client, remote or local.
package app.ads;

import android.os.RemoteException;

public abstract class ClientApiCall {
    public abstract Object createRemoteOverlay(ClientApi clientApi) throws RemoteException;

    public abstract Object createAdOverlay() throws RemoteException;

    public abstract Object showOverlay();
}
