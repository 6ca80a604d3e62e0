// Stand-in for Google Mobile Ads (play-services-ads) AdLoadCallback: told whether an ad loaded.
package app.adevents;

import ads.common.AdFailure;

public interface AdLoadCallback {
    void onAdFailedToLoad(AdFailure error);

    void onAdLoaded(Object ad);
}
