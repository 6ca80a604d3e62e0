// Stand-in for Google Mobile Ads (play-services-ads) AdsSettingsManager: a binder interface that the ad code only names.
package app.ads;

import android.os.IInterface;

public interface AdsSettingsManager extends IInterface {
}
