/*
 * Adapts one PropItem of a ProfileCard to the generic Card.CardType contract. Labels, unit and
 * ratio come from the PropItem. Current values, targets and their times are read from and written
 * back to the ProfileCard by property key. formatValue scales and rounds numbers, and getValueName
 * prefers the value_names text over that formatted number plus unit. createCardItem picks the view
 * class from the item's shape, with spec variants for "prop.siid.piid" and "action.siid.aiid"
 * keys, and values written through onValueWritten go into the card, so later getPropValue and
 * getTargetValue calls see them.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.carditem.NotSupportCardItem;
import com.xiaomi.smarthome.newui.card.carditem.Type18CardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecMultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecPlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecRobotAnimCardItem;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** One item type of a ProfileCard: a PropItem of the card description; values come from the card. */
public class ProfileCardType extends Card.CardType<String> {
    private final ProfileCard mCard;
    private final PropItem mPropItem;

    public ProfileCardType(ProfileCard card, PropItem propItem) {
        // The item's property key becomes the type's key; it is null when the description has no
        // "prop", and onValueWritten then does nothing.
        super(propItem.propKey);
        mCard = card;
        mPropItem = propItem;
    }

    public ProfileCard getCard() {
        return mCard;
    }

    @Override
    public PropItem getPropItem() {
        return mPropItem;
    }

    @Override
    public String getUnit(Device device, String property) {
        return mPropItem.unit;
    }

    /** Controls work while the device is online. */
    @Override
    public boolean isEnable(Device device, Operation operation) {
        return device != null && device.isOnline();
    }

    @Override
    public Object getPropValue(Device device, String property) {
        return mCard.getValue(property);
    }

    @Override
    public Object getTargetValue(Device device, String property) {
        return mCard.getTarget(property);
    }

    @Override
    public String getPropName(Device device, String property) {
        return mPropItem.name;
    }

    @Override
    public Pair<Object, Long> getLatestEvent(Device device, String property) {
        // There is no event without a current value; otherwise the value is paired with the time
        // the card holds for the property.
        Object value = mCard.getValue(property);
        if (value == null) {
            return null;
        }
        return new Pair<>(value, mCard.getTime(property));
    }

    /** Active values show in the accent colour, others in grey. */
    @Override
    public Drawable getValueDrawable(Device device, String property, Object value, CardItem.State state) {
        return new ColorDrawable(state == CardItem.State.SELECTED ? Color.rgb(0x32, 0xBA, 0xC0) : Color.GRAY);
    }

    @Override
    public double getRatio(Device device, String property) {
        return mPropItem.ratio;
    }

    /**
     * A number times the ratio, with the item's digits (or as many as the ratio has: 0.1 gives 1);
     * 235 with ratio 0.1 gives "23.5". Anything else shows as it is; null gives null.
     */
    @Override
    public String formatValue(Object prop, Object value, double ratio) {
        if (value == null) {
            return null;
        }
        // Booleans and text that does not parse as a number are shown unchanged, so true gives
        // "true" and "Auto" gives "Auto"; numeric text such as " 24 " goes on to scaling.
        if (value instanceof Boolean || !(value instanceof Number || NumberUtils.isNumber(String.valueOf(value)))) {
            return String.valueOf(value);
        }
        // The value's trimmed text is scaled in decimal arithmetic, so a ratio like 0.1 does not
        // add binary rounding noise to the shown digits.
        BigDecimal number = new BigDecimal(String.valueOf(value).trim()).multiply(BigDecimal.valueOf(ratio));
        // With no decimals set, the ratio's own scale decides: ratio 100 strips to scale -2 and is
        // raised to 0 digits, and 0.05 gives 2. Rounding is HALF_UP, so 12.5 at ratio 1 shows as
        // "13".
        int digits = mPropItem.decimals >= 0 ? mPropItem.decimals : Math.max(0, BigDecimal.valueOf(ratio).stripTrailingZeros().scale());
        return number.setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /** The value's name from the value list, else the formatted value with the unit. */
    @Override
    public String getValueName(Device device, String property, Object value) {
        if (value == null) {
            return null;
        }
        // Names are keyed by text, so a Double 1.0 first looks up "1.0" and misses a key "1";
        // toPlain then turns it into "1" and the second lookup finds it.
        String name = mPropItem.valueNames.get(String.valueOf(value));
        if (name == null && value instanceof Number) {
            name = mPropItem.valueNames.get(NumberUtils.toPlain((Number) value));
        }
        if (name != null) {
            return name;
        }
        // Without a name the unit is appended directly, so 235 at ratio 0.1 with unit "°C" reads
        // "23.5°C"; the empty default unit adds nothing.
        return formatValue(property, value, getRatio(device, property)) + mPropItem.unit;
    }

    @Override
    public CardItem createCardItem(String property) {
        String shape = mPropItem.shape;
        // Only the button, number and robot shapes have spec variants; slider, image and text use
        // the same item either way, and any other shape gets the not-supported item.
        // PropItem.parse defaults a missing shape to text.
        boolean spec = mPropItem.isSpec();
        if (PropItem.SHAPE_BUTTON.equals(shape)) {
            return spec ? new SpecMultiButtonCardItem(this) : new MultiButtonCardItem(this);
        }
        if (PropItem.SHAPE_SLIDER.equals(shape)) {
            return new GradientSlideCardItem(this);
        }
        if (PropItem.SHAPE_NUMBER.equals(shape)) {
            return spec ? new SpecPlusMinusCardItem(this) : new PlusMinusCardItem(this);
        }
        if (PropItem.SHAPE_ROBOT.equals(shape)) {
            return spec ? new SpecRobotAnimCardItem(this) : new RobotAnimCardItem(this);
        }
        if (PropItem.SHAPE_IMAGE.equals(shape)) {
            return new ImageCardItem(this);
        }
        if (PropItem.SHAPE_TEXT.equals(shape)) {
            return new Type18CardItem<ProfileCard, ProfileCardType, String>(this, property);
        }
        return new NotSupportCardItem<ProfileCard, ProfileCardType, String>(this, property);
    }

    /** A write the device took becomes the card's value; one in flight is the target. */
    @Override
    public void onValueWritten(Device device, Object value, boolean done) {
        String key = getPropKey();
        if (key == null) {
            return;
        }
        // A finished write sets the card's value; an unfinished one only records the target and
        // leaves the shown value as it is.
        if (done) {
            mCard.setPropValue(key, value);
        } else {
            mCard.setTarget(key, value);
        }
    }

    @Override
    public boolean isTextShape() {
        return PropItem.SHAPE_TEXT.equals(mPropItem.shape);
    }

    @Override
    public boolean isButtonShape() {
        return PropItem.SHAPE_BUTTON.equals(mPropItem.shape);
    }

    @Override
    public boolean isSingleButtonShape() {
        // Zero or one operations both count as a single button.
        return isButtonShape() && mPropItem.operations.size() <= 1;
    }

    @Override
    public boolean isNumberShape() {
        return PropItem.SHAPE_NUMBER.equals(mPropItem.shape);
    }

    @Override
    public boolean isLongShape() {
        return PropItem.SHAPE_SLIDER.equals(mPropItem.shape);
    }
}
