// Stand-in for Google Mobile Ads (play-services-ads) AdManager: a binder interface that the ad code only names.
package app.ads;

import android.os.IInterface;

public interface AdManager extends IInterface {
}
