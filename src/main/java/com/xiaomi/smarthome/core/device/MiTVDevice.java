/*
 * A parcelable device type that stores its shared flag as a single bit of the permit level instead
 * of a separate field.
 */
package com.xiaomi.smarthome.core.device;

import android.os.Parcel;
import android.os.Parcelable;

public class MiTVDevice extends MiioDevice {

    private boolean mIsLocalSearchDevice;


    public static final Parcelable.Creator<MiTVDevice> CREATOR = new Parcelable.Creator<MiTVDevice>() {
        @Override
        public MiTVDevice createFromParcel(Parcel in) {
            return new MiTVDevice(in);
        }

        @Override
        public MiTVDevice[] newArray(int size) {
            return new MiTVDevice[size];
        }
    };

    protected MiTVDevice(Parcel in) {
        super(in);

    }

    public MiTVDevice() {
    }

    @Override
    public void setShared(boolean isShared) {
        if (isShared) {
            // Sets or clears only the bit with value 4 and leaves the other bits unchanged; for
            // example, a level of 1 becomes 5 when shared and returns to 1 when unshared.
            setPermitLevel(getPermitLevel() | 4);
        } else {
            setPermitLevel(getPermitLevel() & (~4));
        }

    }

    public synchronized void toggleIsLocalSearchDevice(boolean mIsLocalSearchDevice) {
        this.mIsLocalSearchDevice = mIsLocalSearchDevice;
    }
}
