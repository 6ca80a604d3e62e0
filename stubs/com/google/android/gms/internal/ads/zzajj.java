// Stand-in for Google Mobile Ads (play-services-ads) internal type zzajj: the stream extractor's section readers by id.
package com.google.android.gms.internal.ads;

import android.util.SparseArray;

public class zzajj {
    public final SparseArray<zzajb> e = new SparseArray<>();
}
