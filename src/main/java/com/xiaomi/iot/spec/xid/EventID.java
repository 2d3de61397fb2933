/*
 * Event id of device, siid and iid; valueOf parses "did.siid.iid" via XID3.from, and eiid()
 * returns iid.
 */
package com.xiaomi.iot.spec.xid;

public class EventID extends XID3 {
    public EventID() {
        super();
    }

    public EventID(String did, int siid, int iid) {
        super(did, siid, iid);
    }

    public static EventID valueOf(String s) {
        EventID id = new EventID();
        id.from(s);
        return id;
    }

    public int eiid() {
        return iid();
    }
}
