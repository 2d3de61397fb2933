/*
 * A device type that, after the superclass parses its JSON, forces itself online, usable without
 * binding, owned, and with pid 0. Parceling adds nothing beyond the superclass fields.
 */
package com.xiaomi.smarthome.core.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.device.Device;

import org.json.JSONObject;

public class WatchBandDevice extends Device {

    public static final Parcelable.Creator<WatchBandDevice> CREATOR = new Parcelable.Creator<WatchBandDevice>() {
        @Override
        public WatchBandDevice createFromParcel(Parcel in) {
            return new WatchBandDevice(in);
        }

        @Override
        public WatchBandDevice[] newArray(int size) {
            return new WatchBandDevice[size];
        }
    };

    public WatchBandDevice() {
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void parseFromJSONObject(JSONObject jo) {
        // The overrides follow the superclass parse, so they replace whatever values the JSON
        // supplied.
        super.parseFromJSONObject(jo);
        toggleOnline(true);
        toggleCanUseNotBind(true);
        setPid(0);
        setOwner(true);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    /**
     * Reads only the superclass fields, matching writeToParcel.
     */
    protected WatchBandDevice(Parcel in) {
        super(in);
    }

}
