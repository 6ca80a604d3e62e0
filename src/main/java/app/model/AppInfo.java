/*
 * Holds one app's listing data (name, package, icon and download URLs, version, size, text fields,
 * install status) and carries it across Android Parcels. writeToParcel and the Parcel constructor
 * move the ten fields in the same fixed order, and CREATOR lets the platform rebuild single
 * instances and arrays from that stream. Setters return the instance, so calls can be chained
 * while an entry is built.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInfo implements Parcelable {
    private String attraction;
    private String desc;
    private String iconUrl;
    private String name;
    private String packageName;
    private long size;
    // 应用状态，0未安装、1已安装、2已安装需更新
    private int status = 0;
    private String url;
    private String version;
    private int versionCode;

    public AppInfo() {
    }

    /**
     * Write order is the wire format: name, packageName, iconUrl, version, versionCode, url,
     * attraction, desc, size, status. Adding or moving a field here needs the same change in the
     * Parcel constructor, or every later field is read into the wrong slot.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.packageName);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.version);
        parcel.writeInt(this.versionCode);
        parcel.writeString(this.url);
        parcel.writeString(this.attraction);
        parcel.writeString(this.desc);
        parcel.writeLong(this.size);
        parcel.writeInt(this.status);
    }

    /**
     * Parcel readers, including AppInfoGroup's typed array, use this to turn a parcel back into an
     * AppInfo or to allocate an empty array of the requested length.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        public final AppInfo createFromParcel(Parcel parcel) {
            return new AppInfo(parcel);
        }

        public final AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes, so status comes from the parcel; the
     * field's default of 0 applies only to instances built with the no-argument constructor.
     */
    public AppInfo(Parcel parcel) {
        this.name = parcel.readString();
        this.packageName = parcel.readString();
        this.iconUrl = parcel.readString();
        this.version = parcel.readString();
        this.versionCode = parcel.readInt();
        this.url = parcel.readString();
        this.attraction = parcel.readString();
        this.desc = parcel.readString();
        this.size = parcel.readLong();
        this.status = parcel.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public final int describeContents() {
        return 0;
    }

    public final String getAttraction() {
        return this.attraction;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final long getSize() {
        return this.size;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getVersion() {
        return this.version;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }

    public final AppInfo setAttraction(String attraction) {
        this.attraction = attraction;
        return this;
    }

    public final AppInfo setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public final AppInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public final AppInfo setName(String name) {
        this.name = name;
        return this;
    }

    public final AppInfo setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public final AppInfo setSize(long size) {
        this.size = size;
        return this;
    }

    public final AppInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public final AppInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public final AppInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public final AppInfo setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    /**
     * Named values for the status field; a new AppInfo starts at STATUS_INSTALL (0) until
     * setStatus or a parcel changes it.
     */
    public static final int STATUS_INSTALL = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_UPDATE = 2;
}
