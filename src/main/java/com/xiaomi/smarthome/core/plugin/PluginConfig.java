/*
 * Carries one device model's product id and real icon string, written to and restored from an
 * Android Parcel so it can be cached to a file or passed between components.
 */
package com.xiaomi.smarthome.core.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginConfig implements Parcelable {
    public static final Creator<PluginConfig> CREATOR = new Creator<PluginConfig>() {
        public PluginConfig createFromParcel(Parcel in) {
            return new PluginConfig(in);
        }

        public PluginConfig[] newArray(int size) {
            return new PluginConfig[size];
        }
    };
    public String realIcon = "";
    public int productId;

    public PluginConfig() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes the string before the int; the Parcel constructor must read them in this same order,
     * because a Parcel holds no field names.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.realIcon);
        parcel.writeInt(this.productId);
    }

    public PluginConfig(Parcel parcel) {
        this.realIcon = parcel.readString();
        this.productId = parcel.readInt();
    }
}
