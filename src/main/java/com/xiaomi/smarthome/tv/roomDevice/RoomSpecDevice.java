package com.xiaomi.smarthome.tv.roomDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the current home that reports room environment values. deviceType: 1 air
 * conditioner, 2 air purifier, 3 temperature-humidity sensor.
 */
public class RoomSpecDevice {
    public String did;
    public int deviceType;
    public List<RoomProperty> roomPropertyList = new ArrayList<>();

    @Override
    public String toString() {
        return "RoomSpecDevice{did=" + did + ", deviceType=" + deviceType + ", roomPropertyList=" + roomPropertyList + "}";
    }
}
