package com.xiaomi.smarthome.device.api;

/** The plugin-side snapshot of a cloud device ({@code Device.newDeviceStat()}). */
public class DeviceStat {
    public String did;
    public String model;
    public String name;
    public String ssid;
    public String parentId;
    public String extrainfo;
    public boolean isOnline;
    public int isSetPinCode;
}
