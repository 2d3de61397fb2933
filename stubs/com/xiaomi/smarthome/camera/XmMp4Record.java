/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** MP4 recorder type of the plugin API; the TV host never creates one. */
public interface XmMp4Record {
}
