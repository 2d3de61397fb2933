/*
 * Same shape as the M1 holder but without a mode field, typed to the M1V1 service; status starts
 * at IDLE and the numbers at zero.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_m1v1_1.WalkingPadM1V1Service;

public class WPInfoM1V1 extends WPInfoBase {
    public WalkingPadM1V1Service.Status status;
    public double speedLevel;
    public int currentStepCount;

    public WPInfoM1V1() {
        super();
        status = WalkingPadM1V1Service.Status.IDLE;
        speedLevel = 0d;
        currentStepCount = 0;
    }
}
