/*
 * Groups an array of AppInfo under a header string and parcels them together, with the array sent
 * as a typed array and rebuilt through AppInfo.CREATOR.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInfoGroup implements Parcelable {
    public static final Creator<AppInfoGroup> CREATOR = new Creator<AppInfoGroup>() {
        public final AppInfoGroup createFromParcel(Parcel parcel) {
            return new AppInfoGroup(parcel);
        }

        public final AppInfoGroup[] newArray(int size) {
            return new AppInfoGroup[size];
        }
    };
    private AppInfo[] allianceArray;
    private String header;

    public AppInfoGroup() {
    }

    /**
     * The header goes first and the array second, and the Parcel constructor reads them back in
     * that order. A null array is written as null and comes back as null.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.header);
        parcel.writeTypedArray(this.allianceArray, flags);
    }

    public AppInfoGroup(Parcel parcel) {
        this.header = parcel.readString();
        // createTypedArray calls AppInfo.CREATOR once for each element.
        this.allianceArray = (AppInfo[]) parcel.createTypedArray(AppInfo.CREATOR);
    }

    public final int describeContents() {
        return 0;
    }

    public final AppInfo[] getAllianceArray() {
        return this.allianceArray;
    }

    public final String getHeader() {
        return this.header;
    }

    public final AppInfoGroup setAllianceArray(AppInfo[] allianceArray) {
        this.allianceArray = allianceArray;
        return this;
    }

    public final AppInfoGroup setHeader(String header) {
        this.header = header;
        return this;
    }
}
