/* Stand-in for the AntsCamera SDK camera registry (outside SDK): one camera per uid. */
package com.syvolin.camera.sdk;

import java.util.HashMap;
import java.util.Map;

public class AntsCameraManage {
    private static final Map<String, AntsCamera> sCameras = new HashMap<>();

    public static synchronized AntsCamera getAntsCamera(P2PDevice device) {
        String key = device != null && device.uid != null ? device.uid : "";
        AntsCamera camera = sCameras.get(key);
        if (camera == null) {
            camera = new AntsCamera(device);
            sCameras.put(key, camera);
        }
        return camera;
    }
}
