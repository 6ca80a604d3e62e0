// Stand-in for Google Mobile Ads (play-services-ads) CustomEventAdapter: only named by the mediation code.
package com.google.android.gms.ads.mediation.customevent;

public final class CustomEventAdapter {
}
