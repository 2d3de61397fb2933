/*
 * Plugin-specific subclass of the framework Error that can be sent through an Android Parcel. It
 * adds no fields of its own. Parcel writing and reading are left entirely to the superclass.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginError extends com.xiaomi.smarthome.frame.Error {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild a PluginError. It relies on the
     * superclass reading back exactly what its writeToParcel wrote.
     */
    public static final Parcelable.Creator<PluginError> CREATOR = new Parcelable.Creator<PluginError>() {
        @Override
        public PluginError createFromParcel(Parcel parcel) {
            return new PluginError(parcel);
        }

        @Override
        public PluginError[] newArray(int size) {
            return new PluginError[size];
        }
    };

    public PluginError(int code, String message) {
        super(code, message);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
    }

    protected PluginError(Parcel parcel) {
        super(parcel);
    }
}
