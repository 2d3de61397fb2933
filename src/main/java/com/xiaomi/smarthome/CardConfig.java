package com.xiaomi.smarthome;

import com.xiaomi.smarthome.core.SmartHomeClient;

/**
 * How the control cards behave in this app: in TV mode (the client set up with setMitvMode(true))
 * they are driven with the D-pad instead of touch.
 */
public class CardConfig {
    public static boolean isMitvMode() {
        try {
            return SmartHomeClient.isMitvMode();
        } catch (RuntimeException e) {
            // client not set up yet
            return false;
        }
    }
}
