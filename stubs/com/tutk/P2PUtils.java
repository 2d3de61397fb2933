/* Stand-in for the TUTK P2P SDK init helper (outside SDK); the stand-in camera needs no setup. */
package com.tutk;

public class P2PUtils {
    private static volatile boolean sInitialised;

    public static void initial() {
        sInitialised = true;
    }

    public static boolean isInitialised() {
        return sInitialised;
    }
}
