/*
 * Describes an event raised under an EventID together with its argument list. As with the other
 * operation types, an invalid ID sets EID_INVALID as the status at construction, and the fluent
 * setters return this for chaining.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.status.OperationStatus;
import com.xiaomi.iot.spec.xid.EventID;

import java.util.ArrayList;
import java.util.List;

public class EventOperation extends AbstractOperation {

    private EventID eid;

    private String oid;

    private List<Object> arguments = new ArrayList <Object>();

    public List<Object> arguments() {
        return arguments;
    }
    public EventOperation arguments(List<Object> arguments) {
        // Stores the given list itself, replacing the empty default, so later changes to the
        // caller's list show through.
        this.arguments = arguments;
        return this;
    }
    public EventID eid() {
        return eid;
    }
    public String oid() {
        return oid;
    }
    public EventOperation(String eidKey) {
        this(EventID.valueOf(eidKey));
    }
    public EventOperation(EventID eid) {
        this.eid = eid;
        if (eid.invalid()) {
            status(OperationStatus.EID_INVALID.toInteger());
        }
    }
    public EventOperation(EventID eid, List<Object> arguments) {
        this.eid = eid;
        this.arguments = arguments;
        if (eid.invalid()) {
            status(OperationStatus.EID_INVALID.toInteger());
        }
    }
    public EventOperation oid(String oid) {
        this.oid = oid;
        return this;
    }
}
