package com.xiaomi.smarthome.tv.roomDevice;

/**
 * One environment property of a RoomSpecDevice. propertyType: 1 temperature, 2 relative
 * humidity, 3 PM2.5; value is the last value read (null until then).
 */
public class RoomProperty {
    public int siid;
    public int piid;
    public int propertyType;
    public Object value;

    @Override
    public String toString() {
        return "RoomProperty{siid=" + siid + ", piid=" + piid + ", propertyType=" + propertyType + ", value=" + value + "}";
    }
}
