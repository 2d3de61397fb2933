/* Stand-in for the TUTK P2P SDK factory of the same name (outside SDK). */
package com.tutk;

import com.xiaomi.smarthome.camera.XmP2PInfo;

public class TuTkClient {
    /** Whether connects send the app public key; read by the SDK, set by the app. */
    public static int mConnect_Public_Key = 1;

    public static CameraClient getCameraClient(XmP2PInfo info) {
        return info == null ? null : new CameraClient(info);
    }
}
