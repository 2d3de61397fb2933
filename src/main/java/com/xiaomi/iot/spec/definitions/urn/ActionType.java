package com.xiaomi.iot.spec.definitions.urn;

/**
 * An action URN; read one in with parse(UrnType.ACTION, text).
 */
public class ActionType extends Urn {
    public ActionType() {
        setType(UrnType.ACTION);
    }
}
