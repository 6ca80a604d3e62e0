// Stand-in for Google Mobile Ads (play-services-ads) internal type zzex: reads bits from a byte array.
package com.google.android.gms.internal.ads;

public final class zzex {
    byte[] data;
    int bitPosition;

    public zzex(byte[] data, int limit) {
        // This stub ignores the limit argument, so reads are bounded only by the array's length;
        // the library's bit reader keeps the limit as the end of readable data.
        this.data = data;
    }

    /** Reads the next bits, high bit first. */
    public int zzd(int bits) {
        int value = 0;
        for (int i = 0; i < bits; i++, bitPosition++) {
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }

    public void zzl(int bits) {
        bitPosition += bits;
    }
}
