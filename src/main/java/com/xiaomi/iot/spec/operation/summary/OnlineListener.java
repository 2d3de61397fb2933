/*
 * Callback that receives a device's previous and new online state.
 */
package com.xiaomi.iot.spec.operation.summary;

public interface OnlineListener {
    void onChanged(boolean oldState, boolean newState);
}
