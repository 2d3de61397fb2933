/*
 * A Parcelable record of one plugin download: the package id, the package type and a task id.
 * Instances can be sent between processes. copyTo overwrites another instance's fields with this
 * one's.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;

public class PluginDownloadTask implements Parcelable {

    public static final Parcelable.Creator<PluginDownloadTask> CREATOR = new Parcelable.Creator<PluginDownloadTask>() {
        @Override
        public PluginDownloadTask createFromParcel(Parcel parcel) {
            return new PluginDownloadTask(parcel);
        }

        @Override
        public PluginDownloadTask[] newArray(int size) {
            return new PluginDownloadTask[size];
        }
    };
    /**
     * The fields are public and can be changed directly. No method here checks or locks them.
     */
    public long mPackageId;
    public String mPackageType;
    public int mTaskId;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is package id, task id, then type. The Parcel constructor must read in this same
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.mPackageId);
        parcel.writeInt(this.mTaskId);
        parcel.writeString(this.mPackageType);
    }

    protected PluginDownloadTask(Parcel parcel) {
        this.mPackageId = parcel.readLong();
        this.mTaskId = parcel.readInt();
        this.mPackageType = parcel.readString();
    }

    public PluginDownloadTask() {
    }

    public long getPackageId() {
        return this.mPackageId;
    }

    public String getPackageType() {
        return this.mPackageType;
    }

    public int getTaskId() {
        return this.mTaskId;
    }

    /**
     * Copies all three fields into the target and replaces whatever it held before. A null target
     * throws NullPointerException.
     */
    public void copyTo(PluginDownloadTask task) {
        task.mPackageId = this.mPackageId;
        task.mTaskId = this.mTaskId;
        task.mPackageType = this.mPackageType;
    }
}
