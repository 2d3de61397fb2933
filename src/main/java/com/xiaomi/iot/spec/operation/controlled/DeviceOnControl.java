/*
 * Represents a controllable device that can hold child devices and routes action, read and write
 * operations by device ID and then service ID. An operation whose device ID equals this summary's
 * did goes to the matching ServiceOnControl, and any other goes to the child stored under that ID.
 * Failures are written into each operation's status, not thrown, so callers check every operation
 * afterwards. The summary must be set before routing or adding children, since the did comes from
 * it.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;
import com.xiaomi.iot.spec.instance.Device;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.instance.Service;
import com.xiaomi.iot.spec.operation.ActionOperation;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.operation.summary.DeviceSummary;
import com.xiaomi.iot.spec.status.OperationStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceOnControl extends Device {

    private DeviceSummary summary;

    /**
     * Holds a single listener, and addChildListener replaces any earlier one.
     */
    private ChildListener listener;

    /**
     * Keyed by each child's summary did, the same string operations carry as their device ID.
     */
    private Map<String,DeviceOnControl> children = new HashMap <String,DeviceOnControl>();

    /**
     * Calls the child's public tryInvoke, which checks the did again, so an action can travel on
     * through a child's own children.
     */
    private void tryInvokeChild(ActionOperation operation) {
        DeviceOnControl child = children.get(operation.aid().deviceId());
        if (child != null) {
            child.tryInvoke(operation);
        } else {
            operation.status(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger());
        }
    }
    /**
     * Calls the child's private single-operation read, which goes straight to the child's services
     * without comparing device IDs, so a read naming a grandchild is not routed on to the
     * grandchild.
     */
    private void tryReadChild(PropertyOperation operation) {
        DeviceOnControl  child = children.get(operation.pid().deviceId());
        if (child != null) {
            child.tryRead(operation);
        } else {
            operation.status(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger());
        }
    }
    private void tryWriteChild(PropertyOperation operation, boolean forceUpdate) {
        DeviceOnControl  child = children.get(operation.pid().deviceId());
        if (child != null) {
            child.tryWrite(operation, forceUpdate);
        } else {
            operation.status(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger());
        }
    }
    public DeviceOnControl(DeviceType type, String instanceId) {
        super(type,instanceId);
    }
    public DeviceOnControl(DeviceType type, String instanceId, List <ServiceOnControl> serviceOnControls) {
        super(type, instanceId);
        for (Service service : serviceOnControls) {
            services().put(service.iid(), service);
        }
    }

    /**
     * Reads the child's did, so the child's summary must already be set, and a child with an
     * existing did replaces the old entry.
     */
    public void addChild(DeviceOnControl childDevice) {
        System.out.println("[ "+summary().did()+" ] add: " + childDevice.summary.did());
        children.put(childDevice.summary.did(), childDevice);
        if (listener != null) {
            listener.onAdded(childDevice);
        }
    }
    public void addChildListener(ChildListener listener) {
        this.listener = listener;
    }

    public Map<String, DeviceOnControl> children() {
        return this.children;
    }

    /**
     * Returns notifiable properties whose changed flag is set and clears each flag as it is
     * collected, so a second call right after returns only properties changed in between.
     */
    public List <Property> getChangedProperties() {
        List <Property> properties = new ArrayList <Property>();
        for (Service service : services().values()) {
            for (Property property : service.properties().values()) {
                if (property.definition().notifiable() && property.isChanged()) {
                    properties.add(property);
                    // clear the changed state once collected
                    property.cleanState();
                }
            }
        }
        return properties;
    }
    /**
     * Applies values fetched for this device: only operations whose status is already OK reach the
     * service's update, and the rest are left as they are.
     */
    public void onGetProperties(Collection <PropertyOperation> operations) {
        for (PropertyOperation operation : operations) {
            if (operation.status() != OperationStatus.OK.toInteger()) {
                continue;
            }
            ServiceOnControl service = (ServiceOnControl)services().get(operation.pid().siid());
            if (service != null) {
                service.update(operation);
            } else {
                operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
            }
        }
    }
    /**
     * Unlike onGetProperties, this hands on every operation whatever its current status.
     */
    public void onPropertiesChanged(List <PropertyOperation> operations) {
        for (PropertyOperation operation : operations) {
            ServiceOnControl service = (ServiceOnControl)services().get(operation.pid().siid());
            if (service != null) {
                service.onPropertiesChanged(operation);
            } else {
                operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
            }
        }
    }

    public void online(boolean online) {
        summary().online(online);
        // Only direct children are updated: each child's summary is set directly, so grandchildren
        // keep their own state.
        for (DeviceOnControl  child : children.values()) {
            // children follow the parent's online status
            child.summary().online(online);
        }
    }
    public void removeChild(String childDeviceId) {
        System.out.println("[ "+summary().did()+" ] remove: " + childDeviceId);
        DeviceOnControl  removed = children.remove(childDeviceId);
        if (listener != null) {
            listener.onRemoved(removed);
        }
    }

    public DeviceSummary summary() {
        return this.summary;
    }

    @Override
    public String toString() {
        return summary.did();
    }
    /**
     * Example: with did "gw", an action whose device ID is "gw" goes to the service at its siid,
     * while one with "lamp" goes to children.get("lamp"), and DEVICE_ID_NOT_EXIST is set when that
     * is null.
     */
    public void tryInvoke(ActionOperation operation) {
        // action on this device or on a child
        if (summary.did().equals(operation.aid().deviceId())) {
            ServiceOnControl service = (ServiceOnControl)services().get(operation.aid().siid());
            if (service != null) {
                service.tryInvoke(operation);
            } else {
                operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
            }
        } else {// invoke child action
            tryInvokeChild(operation);
        }
    }
    /**
     * Each operation is routed on its own, so a batch may mix this device's properties with
     * children's, and one failure does not stop the rest.
     */
    public void tryRead(Collection <PropertyOperation> operations) {
        for (PropertyOperation operation : operations) {
            if (summary.did().equals(operation.pid().deviceId())) {
                tryRead(operation);
            } else {
                tryReadChild(operation);
            }
        }
    }
    public DeviceOnControl summary(DeviceSummary summary) {
        this.summary=summary;
        return this;
    }
    private void tryRead(PropertyOperation operation) {
        ServiceOnControl service = (ServiceOnControl)services().get(operation.pid().siid());
        if (service != null) {
            service.tryRead(operation);
        } else {
            operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
        }
    }
    /**
     * The force flag is passed down to ServiceOnControl, and in PropertyOnControl.tryWrite a true
     * value sends the new value through update and its listener.
     */
    public void tryWrite(Collection <PropertyOperation> operations, boolean force) {
        for (PropertyOperation operation : operations) {
            if (summary.did().equals(operation.pid().deviceId())) {
                tryWrite(operation, force);
            } else {
                tryWriteChild(operation, force);
            }
        }
    }

    private void tryWrite(PropertyOperation operation, boolean forceUpdate) {
        ServiceOnControl service = (ServiceOnControl)services().get(operation.pid().siid());
        if (service != null) {
            service.tryWrite(operation, forceUpdate);
        } else {
            operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
        }
    }


}
