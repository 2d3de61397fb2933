package com.xiaomi.smarthome.tv.ui.view.detailitemview;

/**
 * One spec property a detail page shows: where it lives on the device (siid, piid) and its last
 * known value (null until read).
 */
public class DeviceProperty {
    public int siid;
    public int piid;
    public Object value;

    public DeviceProperty(int siid, int piid) {
        this.siid = siid;
        this.piid = piid;
    }

    @Override
    public String toString() {
        return "DeviceProperty{siid=" + siid + ", piid=" + piid + ", value=" + value + "}";
    }
}
