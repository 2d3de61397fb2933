/*
 * Describes one installed or downloadable plugin package: its ids, path, version, minimum API
 * level, developer, package type, platform, package name, supported models, feature flags and
 * last-modified time. writeToParcel and readFromParcel move all thirteen fields through an Android
 * Parcel in one fixed order, so the two methods must change together. The package type decides
 * which is*Plugin query returns true. Getters and setters are synchronized on the instance.
 */
package com.xiaomi.smarthome.core.entity.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginPackageInfo implements Parcelable {

    public static final Parcelable.Creator<PluginPackageInfo> CREATOR = new Parcelable.Creator<PluginPackageInfo>() {
        @Override
        public PluginPackageInfo createFromParcel(Parcel parcel) {
            return new PluginPackageInfo(parcel);
        }

        @Override
        public PluginPackageInfo[] newArray(int size) {
            return new PluginPackageInfo[size];
        }
    };
    private long mDeveloperId;
    private boolean mIsSupportWidget;
    private long mLastModifiedTime;
    private int mMinApiLevel;
    private List<String> mModelList;
    private long mPackageId;
    private String mPackageName;
    private String mPackagePath;
    private String mPackageType;
    private String mPlatform;
    private long mPluginId;
    private int mVersion;
    /**
     * Defaults to true only for objects built with the no-argument constructor. readFromParcel
     * always overwrites it with the value read from the Parcel.
     */
    private boolean mIsSupportAppAV = true;

    @Override
    public int describeContents() {
        return 0;
    }

    public PluginPackageInfo() {
    }

    public synchronized long getDeveloperId() {
        return this.mDeveloperId;
    }

    public synchronized boolean getIsSupportAppAV() {
        return this.mIsSupportAppAV;
    }

    public synchronized long getLastModifiedTime() {
        return this.mLastModifiedTime;
    }

    public synchronized int getMinApiLevel() {
        return this.mMinApiLevel;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes are seen by this
     * object.
     */
    public synchronized List<String> getModelList() {
        return this.mModelList;
    }

    public synchronized long getPackageId() {
        return this.mPackageId;
    }

    /**
     * The name, path and type getters turn null or empty into "". getPlatform has no such guard
     * and can return null.
     */
    public synchronized String getPackageName() {
        if (TextUtils.isEmpty(this.mPackageName)) {
            return "";
        }
        return this.mPackageName;
    }

    public synchronized String getPackagePath() {
        if (TextUtils.isEmpty(this.mPackagePath)) {
            return "";
        }
        return this.mPackagePath;
    }

    public synchronized String getPackageType() {
        if (TextUtils.isEmpty(this.mPackageType)) {
            return "";
        }
        return this.mPackageType;
    }

    public synchronized String getPlatform() {
        return this.mPlatform;
    }

    public synchronized long getPluginId() {
        return this.mPluginId;
    }

    public synchronized boolean getSupportWidget() {
        return this.mIsSupportWidget;
    }

    public synchronized int getVersion() {
        return this.mVersion;
    }

    /**
     * The match ignores case, so "APK" or "Apk" gives true. A null or empty type gives false. The
     * h5, mpk and rn checks below work the same way, so at most one of the four can be true.
     */
    public synchronized boolean isApkPlugin() {
        boolean result = false;
        if (!TextUtils.isEmpty(this.mPackageType)) {
            result = this.mPackageType.equalsIgnoreCase("apk");
        }
        return result;
    }

    public synchronized boolean isH5Plugin() {
        boolean result = false;
        if (!TextUtils.isEmpty(this.mPackageType)) {
            result = this.mPackageType.equalsIgnoreCase("h5");
        }
        return result;
    }

    public synchronized boolean isMpkPlugin() {
        boolean result = false;
        if (!TextUtils.isEmpty(this.mPackageType)) {
            result = this.mPackageType.equalsIgnoreCase("mpk");
        }
        return result;
    }

    public synchronized boolean isRNPlugin() {
        boolean result = false;
        if (!TextUtils.isEmpty(this.mPackageType)) {
            result = this.mPackageType.equalsIgnoreCase("rn");
        }
        return result;
    }

    /**
     * The field order here is the Parcel format. Any field added or moved must be changed in
     * readFromParcel at the same place.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.mPluginId);
        parcel.writeLong(this.mPackageId);
        // The path is written as it is, so null stays null. Type, platform and name go through
        // writeString, so a null there comes back as "" after a round trip.
        parcel.writeString(this.mPackagePath);
        parcel.writeInt(this.mVersion);
        parcel.writeInt(this.mMinApiLevel);
        parcel.writeLong(this.mDeveloperId);
        writeString(this.mPackageType, parcel);
        writeString(this.mPlatform, parcel);
        writeString(this.mPackageName, parcel);
        // A null model list is replaced with an empty one on this object itself. The write
        // therefore changes the sender's state, and the receiver always gets a non-null list.
        if (this.mModelList == null) {
            this.mModelList = new ArrayList<>();
        }
        parcel.writeStringList(this.mModelList);
        // Booleans are written as ints, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        parcel.writeInt(this.mIsSupportWidget ? 1 : 0);
        parcel.writeInt(this.mIsSupportAppAV ? 1 : 0);
        parcel.writeLong(this.mLastModifiedTime);
    }

    public PluginPackageInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reading them in a different
     * order would put values in the wrong fields, or throw when the data types no longer line up.
     */
    void readFromParcel(Parcel parcel) {
        this.mPluginId = parcel.readLong();
        this.mPackageId = parcel.readLong();
        this.mPackagePath = parcel.readString();
        this.mVersion = parcel.readInt();
        this.mMinApiLevel = parcel.readInt();
        this.mDeveloperId = parcel.readLong();
        this.mPackageType = parcel.readString();
        this.mPlatform = parcel.readString();
        this.mPackageName = parcel.readString();
        // A new list is created before reading, because readStringList fills an existing list and
        // cannot take null.
        this.mModelList = new ArrayList<>();
        parcel.readStringList(this.mModelList);
        boolean supportAppAV = false;
        this.mIsSupportWidget = parcel.readInt() != 0;
        // The second boolean int is the AppAV flag. It is read after the widget flag because it
        // was written after it.
        if (parcel.readInt() != 0) {
            supportAppAV = true;
        }
        this.mIsSupportAppAV = supportAppAV;
        this.mLastModifiedTime = parcel.readLong();
    }

    public synchronized void setDeveloperId(long developerId) {
        this.mDeveloperId = developerId;
    }

    public synchronized void setIsSupportAppAV(boolean isSupportAppAV) {
        this.mIsSupportAppAV = isSupportAppAV;
    }

    public synchronized void setIsSupportWidget(boolean isSupportWidget) {
        this.mIsSupportWidget = isSupportWidget;
    }

    public synchronized void setLastModifiedTime(long lastModifiedTime) {
        this.mLastModifiedTime = lastModifiedTime;
    }

    public synchronized void setMinApiLevel(int minApiLevel) {
        this.mMinApiLevel = minApiLevel;
    }

    /**
     * Stores the given list reference directly. Passing null is allowed, and writeToParcel
     * replaces it with an empty list when writing.
     */
    public synchronized void setModelList(List<String> modelList) {
        this.mModelList = modelList;
    }

    public synchronized void setPackageId(long packageId) {
        this.mPackageId = packageId;
    }

    public synchronized void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public synchronized void setPackagePath(String packagePath) {
        this.mPackagePath = packagePath;
    }

    public synchronized void setPackageType(String packageType) {
        this.mPackageType = packageType;
    }

    public synchronized void setPlatform(String platform) {
        this.mPlatform = platform;
    }

    public synchronized void setPluginId(long pluginId) {
        this.mPluginId = pluginId;
    }

    public synchronized void setVersion(int version) {
        this.mVersion = version;
    }

    // Writes an empty string instead of null
    void writeString(String value, Parcel parcel) {
        if (value == null) {
            parcel.writeString("");
        } else {
            parcel.writeString(value);
        }
    }

    /**
     * Prints fields as they are stored, so null values appear as "null", unlike the getters that
     * return "".
     */
    public synchronized String toLog() {
        return "PluginPackageInfo[pluginId:" + this.mPluginId + " packageId:" + this.mPackageId + " packagePath:" + this.mPackagePath + " version:" + this.mVersion + " minApiLevel:" + this.mMinApiLevel + " developerId:" + this.mDeveloperId + " packageType:" + this.mPackageType + " platform:" + this.mPlatform + " packageName:" + this.mPackageName + " modelList:" + this.mModelList + " packageLastModified" + this.mLastModifiedTime + " mIsSupportWidget" + this.mIsSupportWidget + " mIsSupportAppAV" + this.mIsSupportAppAV + " ]";
    }
}
