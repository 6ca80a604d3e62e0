// Stand-in for Google Mobile Ads (play-services-ads): a mediation listener; only named here.
package app.ads2;

public interface MediationListener {
}
