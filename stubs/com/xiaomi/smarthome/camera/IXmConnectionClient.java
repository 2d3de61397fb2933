/* Stand-in for the host plugin SDK camera type of the same name (the outside smart-home plugin SDK). */
package com.xiaomi.smarthome.camera;

/** Marker type of the connection clients the plugin API creates. */
public interface IXmConnectionClient {
}
