/*
 * Wraps a property with access checks from its definition: reads need readable, writes need
 * writable and change notices need notifiable, and each refusal is recorded as a status on the
 * operation. For values that pass, the boolean result of setValue or trySetValue decides between
 * OK and PROPERTY_VALUE_INVALID, and only the update path notifies the registered listener.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.status.OperationStatus;

public class PropertyOnControl extends Property {

    private PropertyChangedListener listener;

    public PropertyOnControl(int iid) {
        super(iid);
    }
    public PropertyOnControl(int iid, PropertyDefinition prop) {
        super(iid, prop);
    }
    public void addChangedListener(PropertyChangedListener listener) {
        this.listener = listener;
    }
    public void onPropertiesChanged(PropertyOperation operation) {
        // property can notify changed
        if (super.definition().notifiable()) {
            update(operation);
        } else {
            operation.status(OperationStatus.PROPERTY_CANNOT_NOTIFY.toInteger());
        }
    }
    public void tryRead(PropertyOperation operation) {
        if (super.definition().readable()) {
            // A successful read fills in the value but leaves the status as it was.
            operation.value(super.currentValue().getObjectValue());
        } else {
            operation.status(OperationStatus.PROPERTY_CANNOT_READ.toInteger());
        }
    }
    public void tryWrite(PropertyOperation operation, boolean force) {
        if (super.definition().writable()) {
            // A forced write takes the update path, which also fires the listener, while the
            // unforced path uses trySetValue and fires nothing.
            if (force) {
                update(operation);
            } else {
                if (super.trySetValue(operation.value())) {
                    operation.status(OperationStatus.OK.toInteger());
                } else {
                    operation.status(OperationStatus.PROPERTY_VALUE_INVALID.toInteger());
                }
            }
        } else {
            operation.status(OperationStatus.PROPERTY_CANNOT_WRITE.toInteger());
        }
    }
    public void update(PropertyOperation operation) {
        // The listener is told only after setValue accepts the value, and it receives the previous
        // and the current value.
        if (super.setValue(operation.value())) {
            operation.status(OperationStatus.OK.toInteger());
            if (listener != null) {
                listener.onChanged(super.oldValue(), super.currentValue());
            }
        } else {
            operation.status(OperationStatus.PROPERTY_VALUE_INVALID.toInteger());
        }
    }
}
