package com.xiaomi.smarthome.newui.card;

/**
 * Told when a cached device property changes: did, the property key ("prop.siid.piid" for spec
 * devices, the property name for profile devices) and the new value.
 */
public interface OnStateChangedListener {
    void onStateChanged(String did, String key, Object value);
}
