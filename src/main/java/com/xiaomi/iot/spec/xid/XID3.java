/*
 * Holds a three-part id (device id, siid, iid) that is read from and written as dot-separated
 * text. Subclasses share its parsing, equality and hashing. Equality requires the same concrete
 * class and ignores internalDeviceId and any rejected text.
 */
package com.xiaomi.iot.spec.xid;

import java.util.Objects;

public abstract class XID3 {
    private String deviceId;
    private String internalDeviceId;
    private int siid;
    private int iid;
    /**
     * Raw input that from() rejected; once non-null, invalid() reports true and toString returns
     * this text.
     */
    private String invalidValue;

    public XID3() {
    }

    public XID3(String deviceId, int siid, int iid) {
        this.deviceId = deviceId;
        this.siid = siid;
        this.iid = iid;
    }

    public String deviceId() {
        return deviceId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        XID3 xid = (XID3)obj;
        return this.siid == xid.siid && this.iid == xid.iid && Objects.equals(deviceId, xid.deviceId);
    }

    /**
     * For null it returns false and changes nothing. "dev.2.5" sets all three fields. "dev.2" or
     * "dev.x.5" keeps the input as invalidValue and returns false, and deviceId may already be
     * assigned.
     */
    public boolean from(String s) {
        boolean valid = true;
        if (s == null) {
            return false;
        }
        String[] parts = s.split("\\.");
        if (parts.length != 3) {
            invalidValue = s;
            valid = false;
        } else {
            deviceId = parts[0];
            try{
                siid = Integer.valueOf(parts[1]);
                iid = Integer.valueOf(parts[2]);
            }
            catch (NumberFormatException e) {
                invalidValue = s;
                valid = false;
            }

        }
        if (invalidValue != null) {
            valid = false;

        }
        return valid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceId, siid, iid);
    }

    public int iid() {
        return iid;
    }

    public void internalDeviceId(String did) {
        internalDeviceId = did;
    }

    public boolean invalid() {
        return invalidValue != null;
    }

    public int siid() {
        return siid;
    }

    @Override
    public String toString() {
        if (invalidValue != null) {
            return invalidValue;
        }

        // For example, device "dev" with siid 2 and iid 5 prints "dev.2.5".
        return deviceId + "." + siid + "." + iid;
    }

    public String internalDeviceId() {
        return internalDeviceId;
    }
}
