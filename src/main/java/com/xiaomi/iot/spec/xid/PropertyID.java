/*
 * Property id of device, siid and iid; valueOf parses "did.siid.iid" via XID3.from, and piid()
 * returns iid.
 */
package com.xiaomi.iot.spec.xid;

public class PropertyID extends XID3 {
    public PropertyID() {
        super();
    }

    public PropertyID(String did, int siid, int iid) {
        super(did, siid, iid);
    }

    public static PropertyID valueOf(String s) {
        PropertyID id = new PropertyID();
        id.from(s);
        return id;
    }

    public int piid() {
        return iid();
    }
}
