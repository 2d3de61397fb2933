/*
 * Extends the TUTK IO-control definitions with two more type codes, including the stream-control
 * request the camera devices send.
 */
package com.xiaomi.cameragroup.lib;

import com.tutk.IOTC.AVIOCTRLDEFs;

/**
 * 声明有些IOTYPE的值。
 */
public class AVIOCTRLDEFsExt extends AVIOCTRLDEFs {

    public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x1001;
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 0x320;

}
