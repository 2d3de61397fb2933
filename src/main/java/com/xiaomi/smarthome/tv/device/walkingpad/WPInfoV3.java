/*
 * Adds the V3 service status, mode, speed level and step count to the common data; the defaults
 * are IDLE, AUTO and zeros, and the base zeroes the shared values.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import com.xiaomi.smarthome.tv.core.device.walking_pad_ksmb_v3.WalkingPadV3Service;

/**
 * 新设备WalkingPad通过订阅推送实时获取的数据
 */
public class WPInfoV3 extends WPInfoBase {
    public WalkingPadV3Service.Status status;
    public double speedLevel;
    public WalkingPadV3Service.Mode mode;
    public int currentStepCount;

    public WPInfoV3() {
        super();
        status = WalkingPadV3Service.Status.IDLE;
        speedLevel = 0d;
        mode = WalkingPadV3Service.Mode.AUTO;
        currentStepCount = 0;
    }
}
