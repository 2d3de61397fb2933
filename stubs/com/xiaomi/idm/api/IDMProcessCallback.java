/*
 * Stand-in for the IDM (device-connection) SDK's callback that reports the state of the link
 * between an IDMServer and the IDM system process.
 */
package com.xiaomi.idm.api;

public interface IDMProcessCallback {

    void onProcessConnected();

    void onProcessDisconnected();

    void onProcessConnectionError();
}
