/*
 * Adds an int permit level to Device and carries it through a Parcel after the superclass's own
 * fields.
 */
package com.xiaomi.smarthome.core.device;

import android.os.Parcel;

import com.xiaomi.smarthome.device.Device;

/** A miIO device, whose sharing is kept in its permit level. */
public class MiioDevice extends Device {
    private int mPermitLevel;

    public MiioDevice() {
    }

    protected MiioDevice(Parcel in) {
        super(in);
        // Must be read after super(in) and in the same order writeToParcel writes, or every later
        // field is misread.
        mPermitLevel = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mPermitLevel);
    }

    public int getPermitLevel() {
        return mPermitLevel;
    }

    public void setPermitLevel(int permitLevel) {
        mPermitLevel = permitLevel;
    }
}
