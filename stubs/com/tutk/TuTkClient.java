/* Stand-in for the TUTK P2P SDK factory of the same name (outside SDK). */
package com.tutk;

import com.xiaomi.smarthome.camera.XmP2PInfo;

import java.util.HashMap;
import java.util.Map;

public class TuTkClient {
    /** Whether connects send the app public key; read by the SDK, set by the app. */
    public static int mConnect_Public_Key = 1;
    /** One client per camera (P2P uid), so a paused connection can be resumed by the next caller. */
    private static final Map<String, CameraClient> sClients = new HashMap<>();

    public static synchronized CameraClient getCameraClient(XmP2PInfo info) {
        if (info == null) {
            return null;
        }
        CameraClient client = sClients.get(info.getUid());
        if (client == null) {
            client = new CameraClient(info);
            sClients.put(info.getUid(), client);
        } else {
            client.updateInfo(info);
        }
        return client;
    }
}
