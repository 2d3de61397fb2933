/*
 * Describes a request to invoke an action named by an ActionID, carrying input and output argument
 * lists. Constructors that take an ID record AID_INVALID as the status at once when the ID is
 * invalid, so routing code can see the operation already has a result.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.status.OperationStatus;
import com.xiaomi.iot.spec.xid.ActionID;

import java.util.ArrayList;
import java.util.List;

public class ActionOperation extends AbstractOperation {

    private ActionID aid;
    private List<Object> in = new ArrayList <Object>();
    private List<Object> out = new ArrayList <Object>();
    private String oid;
    /**
     * Reads the device part of the action ID, which stays unset after the status-and-description
     * constructor.
     */
    public String deviceId(){
        return this.aid.deviceId();
    }
    public ActionID aid(){
        return this.aid;
    }
    public List<Object> in(){
        return this.in;
    }
    public String oid(){
        return this.oid;
    }
    public List<Object> out(){
        return this.out;
    }
    public ActionOperation(String aid) {
        this(ActionID.valueOf(aid));
    }
    public ActionOperation(ActionID aid, List<Object> out) {
        this.aid = aid;
        // Keeps the caller's list itself in place of the empty default.
        this.out=out;
        if (aid.invalid()) {
            status(OperationStatus.AID_INVALID.toInteger());
        }
    }
    public ActionOperation(ActionID aid) {
        this.aid = aid;
        if (aid.invalid()) {
            status(OperationStatus.AID_INVALID.toInteger());
        }
    }
    public ActionOperation(int status,String description) {
        super(status, description);
    }
    public ActionOperation oid(String oid) {
        this.oid = oid;
        return this;
    }
}
