/*
 * Holds a parcelable copy of a device's basic fields for plugins. Device.newDeviceStat fills it,
 * and the Parcel constructor and writeToParcel carry it through a Parcel one field at a time.
 */
package com.xiaomi.smarthome.device.api;

import android.os.Parcel;
import android.os.Parcelable;

/** The plugin-side snapshot of a cloud device ({@code Device.newDeviceStat()}). */
public class DeviceStat implements Parcelable {
    /**
     * Lets Parcel readers rebuild instances through the protected constructor, and newArray sizes
     * arrays of them.
     */
    public static final Parcelable.Creator<DeviceStat> CREATOR = new Parcelable.Creator<DeviceStat>() {
        @Override
        public DeviceStat createFromParcel(Parcel in) {
            return new DeviceStat(in);
        }

        @Override
        public DeviceStat[] newArray(int size) {
            return new DeviceStat[size];
        }
    };

    public String did;
    public String model;
    public String name;
    /**
     * Device.newDeviceStat does not fill ssid, so stats built there carry null.
     */
    public String ssid;
    public String parentId;
    public String extrainfo;
    public String version;
    public boolean isOnline;
    /**
     * An int flag copied as-is from Device, not a boolean.
     */
    public int isSetPinCode;

    public DeviceStat() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both methods.
     */
    protected DeviceStat(Parcel in) {
        did = in.readString();
        model = in.readString();
        name = in.readString();
        ssid = in.readString();
        parentId = in.readString();
        extrainfo = in.readString();
        version = in.readString();
        isOnline = in.readByte() != 0;
        isSetPinCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(ssid);
        dest.writeString(parentId);
        dest.writeString(extrainfo);
        dest.writeString(version);
        // The boolean travels as one byte, and the reader treats nonzero as true.
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeInt(isSetPinCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
