package com.xiaomi.smarthome.newui.card.spec;

import com.xiaomi.smarthome.newui.card.profile.PlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardType;

import java.math.BigDecimal;

/**
 * Plus/minus of a spec property: spec numbers may be floats, so a step of 0.5 moves 20.5 to 21.0;
 * whole steps still send whole numbers.
 */
public class SpecPlusMinusCardItem extends PlusMinusCardItem {
    public SpecPlusMinusCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    protected Number toDeviceNumber(double v) {
        if (step == Math.rint(step) && min == Math.rint(min)) {
            return (int) Math.round(v);
        }
        // steps like 0.1 would leave 20.499999 behind: keep the step's digits
        int digits = Math.max(0, new BigDecimal(String.valueOf(step)).stripTrailingZeros().scale());
        return new BigDecimal(v).setScale(digits, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
