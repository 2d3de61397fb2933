package com.xiaomi.iot.spec.definitions.urn;

/**
 * An event URN; read one in with parse(UrnType.EVENT, text).
 */
public class EventType extends Urn {
    public EventType() {
        setType(UrnType.EVENT);
    }
}
