/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** P2P login data of one camera. */
public interface XmP2PInfo {
    String getUid();

    String getPwd();

    String getModel();

    boolean getOnLine();

    byte[] getShareKey();
}
