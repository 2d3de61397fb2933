package com.xiaomi.iot.spec.operation.controlled;

public interface ChildListener {
    void onAdded(DeviceOnControl child);

    /**
     * child is null when no child had the removed id.
     */
    void onRemoved(DeviceOnControl child);
}
