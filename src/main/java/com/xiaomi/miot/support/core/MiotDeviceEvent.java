package com.xiaomi.miot.support.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The environment readings one device reports for a room: temperature, humidity and PM2.5 values
 * as the cloud gives them (text).
 */
public class MiotDeviceEvent {
    public enum Type {
        TEMPERATURE,
        HUMIDITY,
        PM25
    }

    public static class Attr {
        public final Type type;
        public final String value;

        public Attr(Type type, String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public String toString() {
            return type + "=" + value;
        }
    }

    public final String did;
    public final String room;
    public final List<Attr> attrs;

    public MiotDeviceEvent(String did, String room, List<Attr> attrs) {
        this.did = did;
        this.room = room;
        this.attrs = attrs != null ? Collections.unmodifiableList(new ArrayList<>(attrs)) : Collections.<Attr>emptyList();
    }

    /** The value of the given reading, or null when this event has none. */
    public String getValue(Type type) {
        for (Attr attr : attrs) {
            if (attr.type == type) {
                return attr.value;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "MiotDeviceEvent{" + did + ", room " + room + ", " + attrs + "}";
    }
}
