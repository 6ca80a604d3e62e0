// Stand-in for Google Mobile Ads (play-services-ads) AdLoaderBuilder: a binder interface that the ad code only names.
package app.ads;

import android.os.IInterface;

public interface AdLoaderBuilder extends IInterface {
}
