// Stand-in for Google Mobile Ads (play-services-ads) AdErrorParcel: an ad error as it crosses a binder.
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import ads.common.AdFailure;

public final class AdErrorParcel implements Parcelable {
    public final int code;
    public final String message;
    public final String domain;

    public AdErrorParcel(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error as listeners get it. */
    public AdFailure zzb() {
        return new AdFailure(code, message, domain);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This stub writes the fields bare and in order, so createFromParcel must read them back
        // in the same order; the SDK's parcel uses SafeParcelWriter field headers instead.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(domain);
    }

    public static final Creator<AdErrorParcel> CREATOR = new Creator<AdErrorParcel>() {
        @Override
        public AdErrorParcel createFromParcel(Parcel in) {
            return new AdErrorParcel(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public AdErrorParcel[] newArray(int size) {
            return new AdErrorParcel[size];
        }
    };
}
