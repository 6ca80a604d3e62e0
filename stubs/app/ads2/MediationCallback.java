// Stand-in for Google Mobile Ads (play-services-ads): marks a mediation callback.
package app.ads2;

public interface MediationCallback {
}
