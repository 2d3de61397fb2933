/*
 * Carries an error code with a detail text and an optional extra message, and can cross process
 * boundaries as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order: code, then detail, then extra message.
 */
package com.xiaomi.smarthome.frame;

import android.os.Parcel;
import android.os.Parcelable;

public class Error implements Parcelable {
    private int mErrorCode;
    private String mErrorDetail;
    private String mErrorExtraMsg;

    /**
     * Leaves the extra message null.
     */
    public Error(int code, String detail) {
        this.mErrorCode = code;
        this.mErrorDetail = detail;
    }

    public Error(int errorCode, String errorDetail, String errorExtraMsg) {
        this.mErrorCode = errorCode;
        this.mErrorDetail = errorDetail;
        this.mErrorExtraMsg = errorExtraMsg;
    }

    public int getCode() {
        return mErrorCode;
    }

    public String getDetail() {
        return mErrorDetail;
    }

    public String getExtraMsg() {
        return mErrorExtraMsg;
    }

    @Override
    public String toString() {
        // Labelled AsyncError whatever the class name is; null strings print as the word null
        // inside the quotes.
        return "AsyncError{" +
                "mErrorCode=" + mErrorCode +
                ", mErrorDetail='" + mErrorDetail + '\'' +
                ", mErrorExtraMsg='" + mErrorExtraMsg + '\'' +
                '}';
    }

    /**
     * Reads an int and then two strings, mirroring writeToParcel; changing one order without the
     * other puts values into the wrong fields.
     */
    protected Error(Parcel in) {
        mErrorCode = in.readInt();
        mErrorDetail = in.readString();
        mErrorExtraMsg = in.readString();
    }

    /**
     * Parcelable needs this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Error> CREATOR = new Parcelable.Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because nothing written to the Parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mErrorCode);
        dest.writeString(mErrorDetail);
        dest.writeString(mErrorExtraMsg);
    }
}
