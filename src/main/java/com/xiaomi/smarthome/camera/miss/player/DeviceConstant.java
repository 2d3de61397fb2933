package com.xiaomi.smarthome.camera.miss.player;

public class DeviceConstant {
    public static final String CHUANGMI_CAMERA_009 = "chuangmi.camera.ipc009";
    public static final String CHUANGMI_CAMERA_019 = "chuangmi.camera.ipc019";
    public static final String IPC009_FULL_ENCRYPTION_SUPPORT_VERSION = "3.5.2_0300";
    /**
     * Equals the part of the full version string after the underscore.
     */
    public static final String IPC009_FULL_ENCRYPTION_SUPPORT_VERSION_POSTFIX = "0300";
    public static final String VELVAVIO_CAMERA_V3 = "velvavio.camera.v3";

    /** Models whose audio runs at 16 kHz (the rest of the 019 series; ipc019 itself is checked by name). */
    public static boolean is16K(String model) {
        return "chuangmi.camera.ipc019b".equals(model) || "chuangmi.camera.ipc019e".equals(model);
    }
}
