/*
 * A plain data holder whose public fields are filled by JSON parsing or from a Parcel, with
 * getters that read the same fields. The Parcel constructor and writeToParcel form one format: the
 * fields in a fixed order, with booleans as single bytes. CREATOR is how Android rebuilds
 * instances from a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Update info that the update check answers with: the newest release of a package. Parsed and
 * stored as JSON, and Parcelable as the data of an ApiResponse.
 */
public final class UpdateInfo implements Parcelable {
    public String packageName;
    public int versionCode;
    public String version;
    public String attraction;
    public String desc;
    public String url;
    public String diffUrl;
    public boolean diffUpdate;
    public int oldVersionCode;
    public String md5;
    public boolean force;
    public boolean updateByDownload;

    /**
     * Needed by the JSON parser, which creates the object first and then sets its fields.
     */
    public UpdateInfo() {
    }

    /**
     * Reads must follow writeToParcel's order and types exactly; swapping two lines would shift
     * every later field.
     */
    public UpdateInfo(Parcel in) {
        packageName = in.readString();
        versionCode = in.readInt();
        version = in.readString();
        attraction = in.readString();
        desc = in.readString();
        url = in.readString();
        diffUrl = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written in writeToParcel.
        diffUpdate = in.readByte() != 0;
        oldVersionCode = in.readInt();
        md5 = in.readString();
        force = in.readByte() != 0;
        updateByDownload = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(versionCode);
        dest.writeString(version);
        dest.writeString(attraction);
        dest.writeString(desc);
        dest.writeString(url);
        dest.writeString(diffUrl);
        dest.writeByte((byte) (diffUpdate ? 1 : 0));
        dest.writeInt(oldVersionCode);
        dest.writeString(md5);
        dest.writeByte((byte) (force ? 1 : 0));
        dest.writeByte((byte) (updateByDownload ? 1 : 0));
    }

    /**
     * Parcelable requires this static field named CREATOR; newArray serves the unparceling of
     * arrays.
     */
    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        @Override
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        @Override
        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion() {
        return version;
    }

    public String getAttraction() {
        return attraction;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getDiffUrl() {
        return diffUrl;
    }

    public boolean isDiffUpdate() {
        return diffUpdate;
    }

    public int getOldVersionCode() {
        return oldVersionCode;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isUpdateByDownload() {
        return updateByDownload;
    }
}
