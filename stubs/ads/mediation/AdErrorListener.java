// Stand-in for Google Mobile Ads (play-services-ads): a listener for ad errors.
package ads.mediation;

import ads.common.AdFailure;

public interface AdErrorListener {
    void onAdError(AdFailure error);
}
