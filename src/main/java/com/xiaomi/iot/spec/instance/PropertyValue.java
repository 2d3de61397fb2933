/*
 * Keeps a property's current value, the value it replaced, and a changed flag that stays set until
 * cleanState. create seeds the old value with the format's default, so getValue has something to
 * return before the first update.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public class PropertyValue {
    private DataFormat format;

    private boolean isChanged;
    private boolean isOldValueAvailable;

    private volatile DataValue oldValue;
    private volatile DataValue currentValue;

    /**
     * Leaves format null. An instance built this way, rather than through create, throws
     * NullPointerException at format.check in update.
     */
    public PropertyValue() {
        isChanged = false;
        isOldValueAvailable = false;

        this.oldValue = null;
        this.currentValue = null;
    }

    public static PropertyValue create(DataFormat format) {
        PropertyValue value = new PropertyValue();

        value.format = format;
        value.oldValue = format.createDefaultValue();
        value.isOldValueAvailable = true;

        return value;
    }

    public void cleanState() {
        this.isChanged = false;
    }

    public DataValue getCurrentValue() {
        return this.currentValue;
    }

    public DataValue getOldValue() {
        return this.oldValue;
    }

    public DataValue getValue() {
        return this.currentValue != null ? this.currentValue : this.oldValue;
    }

    public boolean isChanged() {
        return this.isChanged;
    }

    public boolean isOldValueAvailable() {
        return this.isOldValueAvailable;
    }

    public void update(DataValue value) throws IllegalArgumentException {
        if (value == null) {
            throw new IllegalArgumentException("DataValue is null");
        }

        if (!this.format.check(value)) {
            throw new IllegalArgumentException(String.format("DataFormat is: %s, Illegal Value: %s", this.format.toString(), value.getClass().getSimpleName()));
        }

        // Example: after create, old is the default D and current is null. update(A) sets current
        // to A and leaves old as D. A second update(A) changes nothing, not even the flag.
        // update(B) moves A to old and sets current to B.
        if (this.currentValue == null) {
            this.currentValue = value;
            this.isChanged = true;
        } else {
            if (!this.currentValue.equals(value)) {
                this.oldValue = this.currentValue;
                this.isOldValueAvailable = true;

                this.currentValue = value;
                this.isChanged = true;
            }
        }
    }
}
