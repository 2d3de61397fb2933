/*
 * Plain holder for one remote entry: id, name, numeric type and action, set directly on the public
 * fields or through the four-argument constructor, and joined into one line by toString.
 */
package com.xiaomi.smarthome.device;

public class IRRemoteInfo {
    public String mAction;
    public String mId;
    public String mName;
    public int mType;

    public IRRemoteInfo() {
    }

    public String toString() {
        return IRRemoteInfo.class.getSimpleName() + ":mId=" + this.mId + ",mName=" + this.mName + ",mType=" + this.mType + ",mAction=" + this.mAction;
    }

    public IRRemoteInfo(String mId, String mName, int mType, String mAction) {
        this.mId = mId;
        this.mName = mName;
        this.mType = mType;
        this.mAction = mAction;
    }
}
