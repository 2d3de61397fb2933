/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

public interface IClientExListener extends IClientListener {
    void onDisconnectedWithCode(int exitCode);
}
