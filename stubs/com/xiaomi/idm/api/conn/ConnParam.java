/*
 * Stand-in for the IDM (device-connection) SDK's parameters of one service connection: the
 * communication type the service was registered with.
 */
package com.xiaomi.idm.api.conn;

public class ConnParam {
    private final int commType;

    public ConnParam(int commType) {
        this.commType = commType;
    }

    public int getCommType() {
        return commType;
    }

    @Override
    public String toString() {
        return "ConnParam{commType=" + commType + "}";
    }
}
