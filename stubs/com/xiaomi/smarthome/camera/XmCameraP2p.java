/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** A camera P2P client as the plugin API hands it out. */
public interface XmCameraP2p {
    void setQuality(int quality);

    void updateInfo(XmP2PInfo info);
}
