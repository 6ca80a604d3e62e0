// Stand-in for Google Mobile Ads (play-services-ads): an ad event as it crosses a binder; only named here.
package app.ads;

public final class AdEventParcel {
}
