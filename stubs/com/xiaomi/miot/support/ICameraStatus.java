/* Stand-in for the host app's camera-status callback (outside host SDK). */
package com.xiaomi.miot.support;

public interface ICameraStatus {
    void onPreviewStart(String did);

    void onPreviewEnd(String did);

    void onCallStart(String did);

    void onCallEnd(String did);
}
