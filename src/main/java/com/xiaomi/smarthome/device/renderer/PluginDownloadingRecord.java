package com.xiaomi.smarthome.device.renderer;

/** The state of a device plugin's download: its status and the fraction done (0..1). */
public class PluginDownloadingRecord {
    public enum Status {
        PENDING,
        DOWNLOADING,
        INSTALLING,
        DONE,
        FAILED
    }

    public Status status = Status.PENDING;
    public float percent;
}
