/*
 * A device built from JSON that adds a state number and a URL and marks itself online and usable
 * without binding. Instances come only from createFromJSONObject or from a parcel, since the
 * no-argument constructor is private.
 */
package com.xiaomi.smarthome.core.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.device.Device;

import org.json.JSONObject;

public class VirtualDevice extends Device {

    public static final Parcelable.Creator<VirtualDevice> CREATOR = new Parcelable.Creator<VirtualDevice>() {
        @Override
        public VirtualDevice createFromParcel(Parcel in) {
            return new VirtualDevice(in);
        }

        @Override
        public VirtualDevice[] newArray(int size) {
            return new VirtualDevice[size];
        }
    };

    private int mState;
    private String mUrl;

    private VirtualDevice() {
    }

    public static VirtualDevice createFromJSONObject(JSONObject jo) {
        VirtualDevice device = new VirtualDevice();
        device.parseFromJSONObject(jo);
        return device;
    }

    public synchronized int getState() {
        return mState;
    }

    public synchronized String getUrl() {
        return mUrl;
    }

    @Override
    public void parseFromJSONObject(JSONObject jo) {
        // A null object leaves the defaults and skips the superclass parse as well.
        if (jo == null) {
            return;
        }

        super.parseFromJSONObject(jo);

        // When a key is absent, optInt yields 0 and optString an empty string.
        mState = jo.optInt("state");
        mUrl = jo.optString("url");

        toggleCanUseNotBind(true);
        toggleOnline(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Written after the superclass fields, in the same order the parcel constructor reads them
        // back; the two must stay aligned.
        dest.writeInt(mState);
        dest.writeString(mUrl);
    }

    protected VirtualDevice(Parcel in) {
        super(in);
        mState = in.readInt();
        mUrl = in.readString();
    }

}
