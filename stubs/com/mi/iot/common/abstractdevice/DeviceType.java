// Stand-in for the MIoT spec SDK's device type registration (an outside SDK no registry serves):
// binds a spec URN to the AbstractDevice class that wraps devices of that type.
package com.mi.iot.common.abstractdevice;

import com.mi.iot.common.urn.UrnType;

public class DeviceType {
    private final UrnType type;
    private final Class<? extends AbstractDevice> clazz;

    public DeviceType(UrnType type, Class<? extends AbstractDevice> clazz) {
        this.type = type;
        this.clazz = clazz;
    }

    public UrnType getType() {
        return type;
    }

    public Class<? extends AbstractDevice> getClazz() {
        return clazz;
    }
}
