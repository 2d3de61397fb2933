package com.xiaomi.iot.spec.definitions;

import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;

/**
 * The format of a property and its access: read, write, notify.
 */
public class PropertyDefinition {
    private DataFormat format;
    private boolean readable;
    private boolean writable;
    private boolean notifiable;

    public PropertyDefinition(DataFormat format, boolean readable, boolean writable, boolean notifiable) {
        this.format = format;
        this.readable = readable;
        this.writable = writable;
        this.notifiable = notifiable;
    }

    public DataFormat format() {
        return format;
    }

    public boolean readable() {
        return readable;
    }

    public boolean writable() {
        return writable;
    }

    public boolean notifiable() {
        return notifiable;
    }

    /**
     * A value is valid when it is held in this property's format.
     */
    public boolean validate(DataValue value) {
        return format.check(value);
    }
}
