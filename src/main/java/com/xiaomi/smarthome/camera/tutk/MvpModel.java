/*
 * Empty abstract generic base with no members; AudioResp extends it as a raw type.
 */
package com.xiaomi.smarthome.camera.tutk;

public abstract class MvpModel<R> {
}
