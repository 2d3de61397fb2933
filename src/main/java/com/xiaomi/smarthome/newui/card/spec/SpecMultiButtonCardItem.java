/*
 * Adapts the button item to typed spec values by overriding what a press sends and when a button
 * shows as selected. isTrue is the shared reading of true/false across booleans, numbers and text.
 */
package com.xiaomi.smarthome.newui.card.spec;

import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.profile.MultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardType;

/**
 * Buttons of a spec property ("prop.siid.piid"). Spec values are typed: a bool property is
 * toggled with true/false, and a control's value matches the current one also when the cloud
 * gives it as text ("true", "1").
 */
public class SpecMultiButtonCardItem extends MultiButtonCardItem {
    public SpecMultiButtonCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    protected Object nextValue(Operation operation) {
        // A button without its own value toggles: a current "1" reads as true, so false is sent.
        if (operation.value != null) {
            return operation.value;
        }
        return !isTrue(mCardType.getPropValue(getDevice(), propKey));
    }

    @Override
    public CardItem.State getState(Operation operation, Object value) {
        boolean on;
        // A valueless button is selected while the value reads true. A boolean-like one is
        // selected when both sides agree, so "TRUE" matches 1 and "false" matches 0, but it is
        // never selected for a null value.
        if (operation.value == null) {
            on = isTrue(value);
        } else if (isBool(operation.value)) {
            on = value != null && isTrue(operation.value) == isTrue(value);
        } else {
            on = sameValue(operation.value, value);
        }
        return on ? CardItem.State.SELECTED : CardItem.State.NOR;
    }

    private static boolean isBool(Object value) {
        return value instanceof Boolean || "true".equalsIgnoreCase(String.valueOf(value)) || "false".equalsIgnoreCase(String.valueOf(value));
    }

    static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        // Text is true only for "true" in any case or exactly "1"; "1.0", "0" and null read false.
        return "true".equalsIgnoreCase(String.valueOf(value)) || "1".equals(String.valueOf(value));
    }
}
