/*
 * Describes a device by its DeviceType and description. Its services are held in a HashMap keyed
 * by the iid each Service reports.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.DeviceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Device {
    private DeviceType type;
    private String           description;
    private Map<Integer, Service> services;

    public Device(DeviceType type, String description) {
        this.services = new HashMap<>();

        this.type = type;
        this.description = description;
    }

    public Device(DeviceType type, String description, List<Service> services) {
        this.services = new HashMap<>();
        this.type = type;
        this.description = description;

        // Services that share an iid overwrite each other, so the last one in the list is kept.
        for (Service service : services) {
            this.services.put(service.iid(), service);
        }
    }

    public String description() {
        return description;
    }

    /**
     * Returns the live map, so changes made through it alter the device.
     */
    public Map<Integer, Service> services() {
        return services;
    }

    public void type(DeviceType type) {
        this.type = type;
    }

    public void description(String description) {
        this.description = description;
    }

    public DeviceType type() {
        return type;
    }
}
