package com.xiaomi.iot.spec.definitions.urn;

/**
 * A device URN, e.g. "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1".
 */
public class DeviceType extends Urn {
    public DeviceType() {
        setType(UrnType.DEVICE);
    }

    /**
     * Throws IllegalArgumentException if the text is not a device URN.
     */
    public static DeviceType valueOf(String text) {
        DeviceType type = new DeviceType();
        if (text == null || !type.parse(UrnType.DEVICE, text)) {
            throw new IllegalArgumentException("invalid device type: " + text);
        }
        return type;
    }
}
