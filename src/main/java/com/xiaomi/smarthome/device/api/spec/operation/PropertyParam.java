/*
 * Addresses one device property by did, siid and piid, with an optional value to read or write.
 * The value is the only mutable field and stays null until the four-argument constructor or
 * setValue sets it.
 */
package com.xiaomi.smarthome.device.api.spec.operation;

/** One spec property of one device to read or write: did, siid, piid and the value. */
public class PropertyParam {
    private final String mDid;
    private final int mSiid;
    private final int mPiid;
    private Object mValue;

    public PropertyParam(String did, int siid, int piid) {
        mDid = did;
        mSiid = siid;
        mPiid = piid;
    }

    public PropertyParam(String did, int siid, int piid, Object value) {
        this(did, siid, piid);
        mValue = value;
    }

    public String getDid() {
        return mDid;
    }

    public int getSiid() {
        return mSiid;
    }

    public int getPiid() {
        return mPiid;
    }

    public Object getValue() {
        return mValue;
    }

    public void setValue(Object value) {
        mValue = value;
    }

    @Override
    public String toString() {
        // For example, did "123", siid 2, piid 1 and value true give "123:prop.2.1=true"; an unset
        // value prints as "null".
        return mDid + ":prop." + mSiid + "." + mPiid + "=" + mValue;
    }
}
