// Stand-in for Google Mobile Ads (play-services-ads) internal type zzbmf: the owner of mediation engines.
package com.google.android.gms.internal.ads;

public class zzbmf {
    public final Object a = new Object();
    public int h;
    public zzffk e;
}
