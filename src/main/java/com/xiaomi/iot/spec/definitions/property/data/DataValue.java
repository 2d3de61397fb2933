package com.xiaomi.iot.spec.definitions.property.data;

/**
 * A property value in the Java form its DataFormat keeps: Boolean, Integer, Long, Float or String.
 * Values are made by DataFormat.createValue and createDefaultValue.
 */
public class DataValue {
    private final Object value;

    DataValue(Object value) {
        this.value = value;
    }

    public Object getObjectValue() {
        return value;
    }

    /**
     * Equal when the held objects are equal, so Integer 1 and Long 1 differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataValue)) {
            return false;
        }
        DataValue other = (DataValue) o;
        return value != null ? value.equals(other.value) : other.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }
}
