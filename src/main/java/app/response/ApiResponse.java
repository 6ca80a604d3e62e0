/*
 * A generic Parcelable envelope holding a status code, a message and a payload. writeToParcel and
 * the Parcel constructor must keep the same order (code, message, data), or reading misaligns
 * every later field.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApiResponse<T extends Parcelable> implements Parcelable {

    private T data;
    private int code;
    private String message;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        // writeParcelable also writes the payload's class name, so a null payload is written as
        // null and read back as null.
        dest.writeParcelable(data, flags);
    }

    public ApiResponse() {
    }

    public ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    private ApiResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
        // The payload class is found through ApiResponse's class loader, so it must be loadable
        // from there.
        data = in.readParcelable(ApiResponse.class.getClassLoader());
    }

    /**
     * CREATOR uses the raw type, so the payload's type T is not checked when a response is read
     * back.
     */
    public static final Creator<ApiResponse> CREATOR = new Creator<ApiResponse>() {
        @Override
        public ApiResponse createFromParcel(Parcel in) {
            return new ApiResponse(in);
        }

        @Override
        public ApiResponse[] newArray(int size) {
            return new ApiResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each setter returns this for chaining, typed as the raw ApiResponse.
     */
    public ApiResponse setCode(int code) {
        this.code = code;

        return this;
    }

    public ApiResponse setData(T data) {
        this.data = data;

        return this;
    }

    public ApiResponse setMessage(String message) {
        this.message = message;

        return this;
    }
}
