package com.xiaomi.smarthome.camera.player;

/** Small helpers of the P2P client threads. */
public class CommApis {
    /** Sleeps ms milliseconds; an interrupt ends the sleep early and stays set on the thread. */
    public static void SleepMS(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
