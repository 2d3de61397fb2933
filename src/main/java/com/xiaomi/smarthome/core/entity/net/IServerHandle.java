/*
 * Declares one operation, cancel, for anything that acts as a handle to server work.
 */
package com.xiaomi.smarthome.core.entity.net;

public interface IServerHandle {

    void cancel();
}
