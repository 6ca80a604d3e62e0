// Stand-in for Google Mobile Ads (play-services-ads) AdListener: told what happens to an ad.
package app.adevents;

import ads.common.AdFailure;

public interface AdEventCallback {
    void onAdClicked();

    void onAdImpression();

    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdFailedToLoad(AdFailure error);
}
