/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** Result of one MISS stream command. */
public interface IMISSListener {
    void onSuccess(String result, Object extra);

    void onFailed(int code, String message);

    void onProgress(int progress);
}
