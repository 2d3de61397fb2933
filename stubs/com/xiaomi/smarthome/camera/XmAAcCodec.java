/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** AAC codec type of the plugin API; the TV host never creates one. */
public interface XmAAcCodec {
}
