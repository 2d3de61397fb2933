/*
 * Network-specific subclass of the framework Error that can be sent through an Android Parcel. The
 * class adds no state of its own. Parcel writing and reading are handed entirely to the
 * superclass.
 */
package com.xiaomi.smarthome.core.entity.net;

import android.os.Parcel;
import android.os.Parcelable;

public class NetError extends com.xiaomi.smarthome.frame.Error {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a NetError from a Parcel. It delegates to
     * the Parcel constructor, so the superclass must read fields in the same order its
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<NetError> CREATOR = new Parcelable.Creator<NetError>() {
        @Override
        public NetError createFromParcel(Parcel parcel) {
            return new NetError(parcel);
        }

        @Override
        public NetError[] newArray(int size) {
            return new NetError[size];
        }
    };

    public NetError(int code, String msg) {
        super(code, msg);
    }

    @Override
    public void writeToParcel(Parcel src, int flag) {
        super.writeToParcel(src, flag);
    }

    /**
     * The third argument is passed unchanged to the superclass constructor that takes three
     * arguments.
     */
    public NetError(int code, String msg, String parseResponseError) {
        super(code, msg, parseResponseError);
    }

    protected NetError(Parcel src) {
        super(src);
    }
}
