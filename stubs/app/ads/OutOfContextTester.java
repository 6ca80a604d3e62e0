// Stand-in for Google Mobile Ads (play-services-ads): the binder interface of the out-of-context tester.
package app.ads;

import android.os.IInterface;
import android.os.RemoteException;

import app.remote.RemoteObject;

public interface OutOfContextTester extends IInterface {
    void zze(String str, RemoteObject first, RemoteObject second) throws RemoteException;
}
