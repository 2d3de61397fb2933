/* Stand-in for the TUTK P2P SDK factory of the same name (outside SDK). */
package com.tutk;

import com.xiaomi.smarthome.camera.XmP2PInfo;

import java.util.Map;
import java.util.WeakHashMap;

public class TuTkClient {
    /** Whether connects send the app public key; read by the SDK, set by the app. */
    public static int mConnect_Public_Key = 1;
    /**
     * One client per P2P login: asked again with the same info, the factory hands back the same
     * client and its connection, so a paused stream can be resumed.
     */
    private static final Map<XmP2PInfo, CameraClient> sClients = new WeakHashMap<>();

    public static synchronized CameraClient getCameraClient(XmP2PInfo info) {
        if (info == null) {
            return null;
        }
        CameraClient client = sClients.get(info);
        if (client == null) {
            client = new CameraClient(info);
            sClients.put(info, client);
        }
        return client;
    }
}
