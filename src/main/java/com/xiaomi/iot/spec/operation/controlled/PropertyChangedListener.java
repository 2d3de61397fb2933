package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public interface PropertyChangedListener {
    /**
     * Called after an accepted update. On the first update oldValue is the format's default.
     */
    void onChanged(DataValue oldValue, DataValue newValue);
}
