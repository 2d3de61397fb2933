package com.xiaomi.iot.spec.definitions.urn;

/**
 * A service URN; read one in with parse(UrnType.SERVICE, text).
 */
public class ServiceType extends Urn {
    public ServiceType() {
        setType(UrnType.SERVICE);
    }
}
