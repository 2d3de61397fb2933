/*
 * Adds the M1 service status, mode, speed level and step count to the shared base values, starting
 * at IDLE, mode NULL and zeros.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1_1.WalkingPadM1Service;

public class WPInfoM1 extends WPInfoBase {
    public WalkingPadM1Service.Status status;
    public double speedLevel;
    public WalkingPadM1Service.Mode mode;
    public int currentStepCount;

    public WPInfoM1() {
        super();
        status = WalkingPadM1Service.Status.IDLE;
        speedLevel = 0d;
        mode = WalkingPadM1Service.Mode.NULL;
        currentStepCount = 0;
    }
}
