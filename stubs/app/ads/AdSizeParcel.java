// Stand-in for Google Mobile Ads (play-services-ads) AdSizeParcel: an ad size; only named here.
package app.ads;

public final class AdSizeParcel {
}
