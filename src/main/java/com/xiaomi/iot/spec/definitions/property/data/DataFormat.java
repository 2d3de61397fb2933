package com.xiaomi.iot.spec.definitions.property.data;

/**
 * The value format of a property. BOOL keeps Boolean, UINT32 and INT64 keep Long, the smaller
 * integer formats keep Integer, FLOAT keeps Float and STRING keeps String.
 */
public enum DataFormat {
    BOOL,
    UINT8,
    UINT16,
    UINT32,
    INT8,
    INT16,
    INT32,
    INT64,
    FLOAT,
    STRING;

    /**
     * false, 0 or "".
     */
    public DataValue createDefaultValue() {
        switch (this) {
            case BOOL:
                return createValue(false);
            case FLOAT:
                return createValue(0f);
            case STRING:
                return createValue("");
            default:
                return createValue(0);
        }
    }

    /**
     * Returns null when the object does not fit: a wrong type (a Float or Double for an integer
     * format too) or an integer out of range. Any number fits FLOAT.
     */
    public DataValue createValue(Object value) {
        Object converted = convert(value);
        return converted == null ? null : new DataValue(converted);
    }

    /**
     * True only when the value already holds this format's Java type, within its range.
     */
    public boolean check(DataValue value) {
        if (value == null) {
            return false;
        }
        Object object = value.getObjectValue();
        Object converted = convert(object);
        return converted != null && converted.equals(object);
    }

    private Object convert(Object value) {
        switch (this) {
            case BOOL:
                return value instanceof Boolean ? value : null;
            case STRING:
                return value instanceof String ? value : null;
            case FLOAT:
                return value instanceof Number ? Float.valueOf(((Number) value).floatValue()) : null;
            default:
                break;
        }

        if (!(value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte)) {
            return null;
        }
        long v = ((Number) value).longValue();

        switch (this) {
            case UINT8:
                return v >= 0 && v <= 0xFF ? Integer.valueOf((int) v) : null;
            case UINT16:
                return v >= 0 && v <= 0xFFFF ? Integer.valueOf((int) v) : null;
            case UINT32:
                return v >= 0 && v <= 0xFFFFFFFFL ? Long.valueOf(v) : null;
            case INT8:
                return v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE ? Integer.valueOf((int) v) : null;
            case INT16:
                return v >= Short.MIN_VALUE && v <= Short.MAX_VALUE ? Integer.valueOf((int) v) : null;
            case INT32:
                return v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE ? Integer.valueOf((int) v) : null;
            default:
                return Long.valueOf(v);
        }
    }
}
