package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.urn.ServiceType;
import com.xiaomi.iot.spec.instance.Action;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.instance.Service;
import com.xiaomi.iot.spec.operation.ActionOperation;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.status.OperationStatus;

/**
 * Routes operations to this service's properties by piid and actions by aiid. Properties must be
 * PropertyOnControl or the cast throws ClassCastException. An unknown piid is recorded on the
 * operation as PROPERTY_NOT_FOUND.
 */
public class ServiceOnControl extends Service {

    public ServiceOnControl(int instanceID, ServiceType type, String description) {
        super(instanceID, type, description);
    }

    private PropertyOnControl property(PropertyOperation operation) {
        return (PropertyOnControl) properties().get(operation.pid().piid());
    }

    public void onPropertiesChanged(PropertyOperation operation) {
        PropertyOnControl property = property(operation);
        if (property != null) {
            property.onPropertiesChanged(operation);
        } else {
            operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
        }
    }

    /**
     * The arguments must match the action's "in" list one for one, each valid for the format of
     * the property it names; nothing is stored. On success out() gets the current value of each
     * "out" property, in order, and the status is OK.
     */
    public void tryInvoke(ActionOperation operation) {
        Action action = actions().get(operation.aid().aiid());
        if (action == null) {
            operation.status(OperationStatus.ACTION_NOT_FOUND.toInteger());
            return;
        }

        if (operation.in().size() != action.in().size()) {
            operation.status(OperationStatus.ACTION_IN_ERROR.toInteger());
            return;
        }
        for (int i = 0; i < action.in().size(); i++) {
            Property property = properties().get(action.in().get(i));
            if (property == null || !property.trySetValue(operation.in().get(i))) {
                operation.status(OperationStatus.ACTION_IN_ERROR.toInteger());
                return;
            }
        }

        for (Integer piid : action.out()) {
            Property property = properties().get(piid);
            if (property == null) {
                operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
                return;
            }
            operation.out().add(property.currentValue().getObjectValue());
        }
        operation.status(OperationStatus.OK.toInteger());
    }

    public void tryRead(PropertyOperation operation) {
        PropertyOnControl property = property(operation);
        if (property != null) {
            property.tryRead(operation);
        } else {
            operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
        }
    }

    public void tryWrite(PropertyOperation operation, boolean force) {
        PropertyOnControl property = property(operation);
        if (property != null) {
            property.tryWrite(operation, force);
        } else {
            operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
        }
    }

    public void update(PropertyOperation operation) {
        PropertyOnControl property = property(operation);
        if (property != null) {
            property.update(operation);
        } else {
            operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
        }
    }
}
