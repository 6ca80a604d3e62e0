// Stand-in for Google Mobile Ads (play-services-ads) AdError: why an ad did not come.
package ads.common;

import app.ads.AdErrorParcel;

public final class AdFailure {
    public final int code;
    public final String message;
    public final String domain;

    public AdFailure(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public AdErrorParcel toInternal() {
        return new AdErrorParcel(code, message, domain);
    }
}
