/*
 * Models one device from the cloud's device list. parseFromJSONObject fills it from a JSON entry,
 * and the getters and setters expose and adjust that state. newDeviceStat copies a subset into a
 * DeviceStat for plugins, and the Parcel constructor with writeToParcel moves it through a Parcel.
 * Ownership and sharing are derived from the permit level at parse time and can be overridden
 * afterwards with setShared and setOwner.
 */
package com.xiaomi.smarthome.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.device.api.DeviceStat;

import org.json.JSONObject;

/**
 * A device of the account as the cloud's device list describes it. Shared devices carry bit 4 of
 * the permit level; a device shared through a whole home is also home-shared.
 */
public class Device implements Parcelable {
    /**
     * Rebuilds Device objects from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public String did;
    public String model;
    public String name;
    public String specUrn;
    public String mOrderTimeJString;
    /**
     * Set by parsing, by toggleOnline or directly, since the field is public; isOnline() reads it.
     */
    public boolean isOnline;
    /**
     * An int rather than a boolean, copied from extra.isSetPincode and passed on unchanged to
     * DeviceStat.
     */
    public int isSetPinCode;

    private String mToken;
    private String mMac;
    private String mDesc;
    private String mExtraInfo;
    private String mParentId;
    private String mRoomId;
    private String mVersion;
    /**
     * Not read from JSON. Only setType and the Parcel constructor set it, and both of its
     * accessors are synchronized on the device.
     */
    private String mType;
    private int mPid;
    private boolean mIsShared;
    private boolean mIsHomeShared;
    private boolean mIsOwner;
    /**
     * Not read from JSON; it is set through toggleCanUseNotBind and kept across parceling.
     */
    private boolean mCanUseNotBind;
    /**
     * These three flags are not written to the Parcel, so a device rebuilt from one has them
     * false.
     */
    private boolean mShowSlideButton;
    private boolean mCurrentStatus;
    private boolean mIsSuggestedDevice;

    public Device() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one must go to
     * the same position in the other, or every later field is misread.
     */
    protected Device(Parcel in) {
        did = in.readString();
        model = in.readString();
        name = in.readString();
        specUrn = in.readString();
        mOrderTimeJString = in.readString();
        // Booleans travel as one byte, with nonzero meaning true.
        isOnline = in.readByte() != 0;
        isSetPinCode = in.readInt();
        mToken = in.readString();
        mMac = in.readString();
        mDesc = in.readString();
        mExtraInfo = in.readString();
        mParentId = in.readString();
        mRoomId = in.readString();
        mVersion = in.readString();
        mType = in.readString();
        mPid = in.readInt();
        mIsShared = in.readByte() != 0;
        mIsHomeShared = in.readByte() != 0;
        mIsOwner = in.readByte() != 0;
        mCanUseNotBind = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(specUrn);
        dest.writeString(mOrderTimeJString);
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeInt(isSetPinCode);
        dest.writeString(mToken);
        dest.writeString(mMac);
        dest.writeString(mDesc);
        dest.writeString(mExtraInfo);
        dest.writeString(mParentId);
        dest.writeString(mRoomId);
        dest.writeString(mVersion);
        dest.writeString(mType);
        dest.writeInt(mPid);
        dest.writeByte((byte) (mIsShared ? 1 : 0));
        dest.writeByte((byte) (mIsHomeShared ? 1 : 0));
        dest.writeByte((byte) (mIsOwner ? 1 : 0));
        dest.writeByte((byte) (mCanUseNotBind ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Reads one entry of the cloud's device list. */
    public void parseFromJSONObject(JSONObject jo) {
        // A null entry leaves every field as it was.
        if (jo == null) {
            return;
        }
        // optString gives an empty string for a missing key, so absent text fields become ""
        // rather than null.
        did = jo.optString("did");
        model = jo.optString("model");
        name = jo.optString("name");
        // The spec URN is read from the "spec_type" key.
        specUrn = jo.optString("spec_type");
        mOrderTimeJString = jo.optString("orderTime");
        isOnline = jo.optBoolean("isOnline");
        mToken = jo.optString("token");
        mMac = jo.optString("mac");
        mDesc = jo.optString("desc");
        mParentId = jo.optString("parent_id");
        mRoomId = jo.optString("room_id");
        mPid = jo.optInt("pid");
        // A missing permitLevel reads as 0, which counts as not shared.
        int permitLevel = jo.optInt("permitLevel");
        // Tests the bit with value 4: permitLevel 20 (16 + 4) gives shared, while 16 gives not
        // shared.
        mIsShared = (permitLevel & 4) != 0;
        // At parse time owner is always the opposite of shared, so right after parsing isBinded
        // returns true.
        mIsOwner = !mIsShared;
        // Read on its own; it is not derived from permitLevel or tied to mIsShared here.
        mIsHomeShared = jo.optBoolean("isHomeShared");
        JSONObject extraInfo = jo.optJSONObject("extra_info");
        // extra_info is kept as its JSON text, or null when the key is absent or not an object.
        mExtraInfo = extraInfo != null ? extraInfo.toString() : null;
        JSONObject extra = jo.optJSONObject("extra");
        // Without an extra object, mVersion and isSetPinCode keep whatever values they had before
        // this call.
        if (extra != null) {
            mVersion = extra.optString("fw_version");
            isSetPinCode = extra.optInt("isSetPincode");
        }
    }

    /**
     * Copies did, model, name, parent id, extra info, version, online and PIN state; token, MAC,
     * room, type and sharing flags stay out of the stat.
     */
    public DeviceStat newDeviceStat() {
        DeviceStat stat = new DeviceStat();
        stat.did = did;
        stat.model = model;
        stat.name = name;
        stat.parentId = mParentId;
        stat.extrainfo = mExtraInfo;
        stat.version = mVersion;
        stat.isOnline = isOnline;
        stat.isSetPinCode = isSetPinCode;
        return stat;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecUrn() {
        return specUrn;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    /**
     * These are the only synchronized accessors in the class; every other field is read and
     * written without locking.
     */
    public synchronized String getType() {
        return mType;
    }

    public synchronized void setType(String type) {
        mType = type;
    }

    public String getToken() {
        return mToken;
    }

    public String getMac() {
        return mMac;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getExtraInfo() {
        return mExtraInfo;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getmRoomId() {
        return mRoomId;
    }

    public boolean isShared() {
        return mIsShared;
    }

    /**
     * Changes only the shared flag and leaves mIsOwner as it is, so isBinded can stay true after
     * setShared(false).
     */
    public void setShared(boolean isShared) {
        mIsShared = isShared;
    }

    public boolean isHomeShared() {
        return mIsHomeShared;
    }

    /** A device is bound when it belongs to the account itself or is shared with it. */
    public boolean isBinded() {
        // With both flags false, as after setShared(false) and setOwner(false), the device counts
        // as unbound.
        return mIsOwner || mIsShared;
    }

    public void toggleOnline(boolean online) {
        isOnline = online;
    }

    public void toggleCanUseNotBind(boolean canUseNotBind) {
        mCanUseNotBind = canUseNotBind;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public void setOwner(boolean owner) {
        mIsOwner = owner;
    }

    public boolean isShowSlideButton() {
        return mShowSlideButton;
    }

    public void setShowSlideButton(boolean showSlideButton) {
        mShowSlideButton = showSlideButton;
    }

    public boolean getCurrentStatus() {
        return mCurrentStatus;
    }

    public void setCurrentStatus(boolean currentStatus) {
        mCurrentStatus = currentStatus;
    }

    public boolean isSuggestedDevice() {
        return mIsSuggestedDevice;
    }

    public void setSuggestedDevice(boolean suggestedDevice) {
        mIsSuggestedDevice = suggestedDevice;
    }

    /**
     * Lists only did, model, name and online state.
     */
    @Override
    public String toString() {
        return "Device{did=" + did + ", model=" + model + ", name=" + name + ", online=" + isOnline + "}";
    }
}
