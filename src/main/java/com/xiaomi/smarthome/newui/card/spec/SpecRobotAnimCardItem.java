package com.xiaomi.smarthome.newui.card.spec;

import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardType;
import com.xiaomi.smarthome.newui.card.profile.RobotAnimCardItem;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

/**
 * The robot card of a spec device, whose status is a number from the spec's value list; the
 * active status given as text ("1") matches the number 1.
 */
public class SpecRobotAnimCardItem extends RobotAnimCardItem {
    public SpecRobotAnimCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public CardItem.State getState(Object value) {
        Object active = mCardType.getPropItem().activeValue;
        if (active == null || value == null) {
            return CardItem.State.NOR;
        }
        double a = NumberUtils.valueOf(String.valueOf(active), Double.NaN);
        double v = NumberUtils.valueOf(String.valueOf(value), Double.NaN);
        if (!Double.isNaN(a) && !Double.isNaN(v)) {
            return a == v ? CardItem.State.SELECTED : CardItem.State.NOR;
        }
        return super.getState(value);
    }
}
