package com.xiaomi.smarthome.tv;

/** Told once the main process has finished its start-up. */
public interface IAppReadyListener {
    void onReady();
}
