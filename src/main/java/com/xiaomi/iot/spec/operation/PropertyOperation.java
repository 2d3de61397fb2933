/*
 * Describes a read or write of one property, named by a PropertyID, with the value read or to be
 * written. Identity is the property ID alone, so collections treat two requests on the same
 * property as one entry.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.status.OperationStatus;
import com.xiaomi.iot.spec.xid.PropertyID;

import java.util.Objects;

public class PropertyOperation extends AbstractOperation {

    private PropertyID pid;
    private Object value;
    private String oid;

    public PropertyOperation() {
        super();
    }

    public String deviceId() {
        return this.pid.deviceId();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PropertyOperation)) {
            return false;
        }

        PropertyOperation operation = (PropertyOperation)obj;

        // Value, oid and status are ignored, so writing 1 and writing 2 to the same pid compare
        // equal and a HashSet keeps only the first.
        return pid.equals(operation.pid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(pid);
    }
    public String oid() {
        return oid;
    }
    public PropertyID pid() {
        return pid;
    }
    public Object value() {
        return value;
    }
    public PropertyOperation(String pidKey) {
        pid = PropertyID.valueOf(pidKey);
        if (pid.invalid()) {
            status(OperationStatus.PID_INVALID.toInteger());
        }
    }
    public PropertyOperation oid(String oid) {
        this.oid = oid;
        return this;
    }
    public PropertyOperation pid(PropertyID pid) {
        this.pid = pid;
        return this;
    }
    public PropertyOperation value(Object value) {
        this.value = value;
        return this;
    }

    /**
     * Stores the ID without the validity check that the string constructor performs.
     */
    public PropertyOperation(PropertyID pid) {
        this.pid = pid;
    }

}
