package com.xiaomi.smarthome.camera.miss.player;

/** The properties the MISS player reads: power (on unless told off) and max_client (viewers full). */
public class CameraProperties extends CameraPropertyBase {
    public static final String ATTR_POWER = "power";
    public static final String ATTR_MAX_CLIENT = "max_client";
    public static final String[] ATTR_KEYS = {ATTR_POWER, ATTR_MAX_CLIENT};

    public CameraProperties(CameraDevice cameraDevice) {
        super(cameraDevice);
    }

    public boolean isPowerOn() {
        return getBooleanProperty(ATTR_POWER, true);
    }

    public boolean isMaxClient() {
        return getBooleanProperty(ATTR_MAX_CLIENT, false);
    }
}
