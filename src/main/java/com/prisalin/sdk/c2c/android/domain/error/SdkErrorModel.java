/*
 * Describes an SDK error as an immutable Parcelable, holding a title, a user-facing message, a
 * numeric code and a statusCode. The static factories give the fixed errors: internal -1, canceled
 * -2, timeout -3, connection -4 and forbidden -6, each with statusCode 1.
 * ResultHandler.finishWithStatus can attach one to the result Intent. The parcel constructor reads
 * fields back in writeToParcel's order.
 */
package com.prisalin.sdk.c2c.android.domain.error;

import android.os.Parcel;
import android.os.Parcelable;

public final class SdkErrorModel implements Parcelable {
    public static final Parcelable.Creator<SdkErrorModel> CREATOR = new Parcelable.Creator<SdkErrorModel>() {
        @Override
        public SdkErrorModel createFromParcel(Parcel source) {
            return new SdkErrorModel(source);
        }

        @Override
        public SdkErrorModel[] newArray(int size) {
            return new SdkErrorModel[size];
        }
    };
    private final String title;
    private final String message;
    /**
     * A negative value from a factory picks the kind of failure. Callers tell errors apart by
     * getCode, since title has no getter.
     */
    private final int code;
    private final int statusCode;

    public SdkErrorModel(String title, String message, int code, int statusCode) {
        this.title = title;
        this.message = message;
        this.code = code;
        this.statusCode = statusCode;
    }

    /**
     * A fresh object is made on every call, with no shared instance. The timeout and internal
     * factories use the same message text and differ only in title and code.
     */
    public static SdkErrorModel canceledError() {
        return new SdkErrorModel("canceled",
                "لغو شده توسط کاربر",
                -2, 1);
    }

    public static SdkErrorModel connectionError() {
        return new SdkErrorModel("connection",
                "اشکال در اتصال به اینترنت",
                -4, 1);
    }

    public static SdkErrorModel timeoutError() {
        return new SdkErrorModel("timeout",
                "اشکال در برقراری ارتباط",
                -3, 1);
    }

    public static SdkErrorModel internalError() {
        return new SdkErrorModel("internal",
                "اشکال در برقراری ارتباط",
                -1, 1);
    }

    public static SdkErrorModel forbiddenError() {
        return new SdkErrorModel("forbiden", "کاربر رمزعبور تعریف کرده است.",
                -6, 1);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SdkErrorModel{" +
                "title='" + title + '\'' +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", statusCode=" + statusCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeInt(this.code);
        dest.writeInt(this.statusCode);
    }

    /**
     * Reads title, message, code and statusCode in writeToParcel's order. The ints use readInt, so
     * they can never be null.
     */
    protected SdkErrorModel(Parcel in) {
        this.title = in.readString();
        this.message = in.readString();
        this.code = in.readInt();
        this.statusCode = in.readInt();
    }
}
