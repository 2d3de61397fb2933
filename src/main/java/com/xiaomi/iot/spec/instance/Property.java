/*
 * Links a property instance id to its PropertyDefinition and to a PropertyValue that tracks the
 * current and previous values. Writes go through setDataValue. It rejects null and any value the
 * definition does not validate, and passes accepted values to PropertyValue.update.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public class Property {
    private int instanceID;
    private PropertyDefinition definition;
    private volatile PropertyValue value;

    /**
     * This constructor and the iid-only one leave definition and value null. definition(...) must
     * be called before any value method, or those methods throw NullPointerException.
     */
    public Property() {
    }

    public Property(int instanceID, PropertyDefinition definition) {
        this.instanceID = instanceID;
        this.definition = definition;
        this.value = PropertyValue.create(definition.format());
    }

    public Property(int instanceID) {
        this.instanceID = instanceID;
    }

    public void cleanState() {
        this.value.cleanState();
    }

    public DataValue currentValue() {
        return this.value.getValue();
    }

    public PropertyDefinition definition() {
        return definition;
    }

    public int iid() {
        return instanceID;
    }

    public boolean isChanged() {
        return this.value.isChanged();
    }

    public DataValue oldValue() {
        return this.value.getOldValue();
    }

    /**
     * With isForce false, a valid value is only checked, not stored, and true is returned;
     * trySetValue works this way.
     */
    public boolean setDataValue(DataValue value, boolean isForce) {
        if (value == null) {
            return false;
        }

        if (!definition.validate(value)) {
            return false;
        }

        if (isForce) {
            this.value.update(value);
        }

        return true;
    }

    public boolean setValue(Object value) {
        return setDataValue(definition.format().createValue(value), true);
    }

    public boolean trySetValue(Object value) {
        return setDataValue(definition.format().createValue(value), false);
    }

    public void definition(PropertyDefinition definition) {
        this.definition = definition;
        // Replacing the definition starts a fresh PropertyValue, which discards the current and
        // old values.
        this.value = PropertyValue.create(definition.format());
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }
}
