// Stand-in for Google Play services IObjectWrapper: an object handed across a binder.
package app.remote;

import android.os.IInterface;

public interface RemoteObject extends IInterface {
}
