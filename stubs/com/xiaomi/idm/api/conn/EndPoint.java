/*
 * Stand-in for the IDM (device-connection) SDK's description of the peer at the other end of a
 * service connection. In this stand-in every peer is a client in the same process, known by its id.
 */
package com.xiaomi.idm.api.conn;

public class EndPoint {
    private final String id;

    public EndPoint(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "EndPoint{id=" + id + "}";
    }
}
