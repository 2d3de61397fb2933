// Stand-in for the MIoT spec SDK's property instance (an outside SDK no registry serves). Holds one
// spec property of a parsed device: ids, format, access, and the last value read or written.
// Values are kept boxed by format: bool -> Boolean, float -> Double, (u)intN -> Integer,
// string -> String, which is how the app's services cast them.
package com.mi.iot.common.instance;

import java.util.ArrayList;
import java.util.List;

public class Property {
    private final int siid;
    private final int iid;
    private final Definition definition;
    private Object value;
    private boolean valueValid;

    public Property(int siid, int iid, String type, String format, List<String> access) {
        this.siid = siid;
        this.iid = iid;
        this.definition = new Definition(type, format, access);
    }

    public int getServiceInstanceID() {
        return siid;
    }

    public int getInstanceID() {
        return iid;
    }

    public Definition getDefinition() {
        return definition;
    }

    public Object getValue() {
        return value;
    }

    /** True once a value was read from the device or set here. */
    public boolean isValueValid() {
        return valueValid;
    }

    public void setValue(Object value) {
        this.value = definition.box(value);
        this.valueValid = this.value != null;
    }

    /** Marks the value as not readable (the device answered with an error code). */
    public void setInvalid() {
        this.valueValid = false;
    }

    public static class Definition {
        private final String type;
        private final String format;
        private final List<String> access;

        Definition(String type, String format, List<String> access) {
            this.type = type;
            this.format = format;
            this.access = access == null ? new ArrayList<String>() : access;
        }

        public String getType() {
            return type;
        }

        public String getFormat() {
            return format;
        }

        public boolean isNotifiable() {
            return access.contains("notify");
        }

        /** Converts a value to the boxed type of this property's format; null stays null. */
        public Object box(Object v) {
            if (v == null || format == null) {
                return v;
            }
            if ("bool".equals(format)) {
                if (v instanceof Boolean) {
                    return v;
                }
                if (v instanceof Number) {
                    return ((Number) v).intValue() != 0;
                }
                return Boolean.valueOf(v.toString());
            }
            if ("float".equals(format)) {
                if (v instanceof Number) {
                    return ((Number) v).doubleValue();
                }
                return Double.valueOf(v.toString());
            }
            if (format.startsWith("int") || format.startsWith("uint")) {
                if (v instanceof Number) {
                    return ((Number) v).intValue();
                }
                if (v instanceof Boolean) {
                    return ((Boolean) v) ? 1 : 0;
                }
                return (int) Double.parseDouble(v.toString());
            }
            if ("string".equals(format)) {
                return v.toString();
            }
            return v;
        }
    }
}
