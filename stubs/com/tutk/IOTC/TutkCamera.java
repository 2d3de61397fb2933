/* Stand-in for the TUTK IOTC/AV SDK type of the same name (outside native SDK). */
package com.tutk.IOTC;

/** SDK-wide set-up; the stand-in camera needs none, so only the state is kept. */
public class TutkCamera {
    private static volatile boolean sInitialised;

    public static void init() {
        sInitialised = true;
    }

    public static void uninit() {
        sInitialised = false;
    }

    public static boolean isInitialised() {
        return sInitialised;
    }
}
