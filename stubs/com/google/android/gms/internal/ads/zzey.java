// Stand-in for Google Mobile Ads (play-services-ads) internal type zzey: reads bytes from a byte array.
package com.google.android.gms.internal.ads;

public final class zzey {
    private final byte[] data;
    private int position;

    public zzey(byte[] data) {
        this.data = data;
    }

    public int zzk() {
        return data[position++] & 0xFF;
    }

    public void zzG(int bytes) {
        position += bytes;
    }

    public int zza() {
        return data.length - position;
    }

    /** Copies the next bytes into the bit reader and starts it at their first bit. */
    public void zzA(zzex bits, int length) {
        System.arraycopy(data, position, bits.data, 0, length);
        position += length;
        bits.bitPosition = 0;
    }
}
