/*
 * Action id of device, siid and iid; valueOf parses "did.siid.iid" via XID3.from, and aiid()
 * returns iid.
 */
package com.xiaomi.iot.spec.xid;

public class ActionID extends XID3 {
    public ActionID() {
        super();
    }

    public ActionID(String did, int siid, int iid) {
        super(did, siid, iid);
    }

    public static ActionID valueOf(String s) {
        ActionID id = new ActionID();
        id.from(s);
        return id;
    }

    public int aiid() {
        return iid();
    }
}
