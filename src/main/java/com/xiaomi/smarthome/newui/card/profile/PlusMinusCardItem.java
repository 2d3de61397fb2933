/*
 * Shows a numeric property's value name and moves it one step per press of minus or plus. Both
 * buttons run the item's first Operation with stepValue applied to the cached value. With no
 * operations, both buttons stay disabled and presses do nothing.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

/** The value with a minus and a plus button: each press moves it one step within [min, max]. */
public class PlusMinusCardItem extends ProfileCardItem {
    private TextView mValue;
    private View mMinus;
    private View mPlus;

    public PlusMinusCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        View root = addView(parent, R.layout.card_item_plus_minus);
        mValue = root.findViewById(R.id.value);
        mMinus = root.findViewById(R.id.button_left);
        mPlus = root.findViewById(R.id.button_right);
        mMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(-1);
            }
        });
        mPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                press(1);
            }
        });
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    /** The value one step from current in direction (±1), kept within [min, max]. */
    public Number stepValue(Object current, int direction) {
        // Example with min 16, max 30 and step 1: plus on 30 gives 31, which is clamped back to
        // 30. Minus on 20.4 gives 19.4, which rounds to 19.
        double v = NumberUtils.valueOf(String.valueOf(current), min) + direction * step;
        v = Math.max(min, Math.min(max, v));
        return toDeviceNumber(v);
    }

    /** Profile devices take whole numbers. */
    protected Number toDeviceNumber(double v) {
        // Math.round rounds halves upward, so 19.5 becomes 20 and -0.5 becomes 0.
        return (int) Math.round(v);
    }

    private void press(int direction) {
        if (hasDestroy() || operations.isEmpty()) {
            return;
        }
        Operation operation = operations.get(0);
        if (!isEnable(getDevice(), operation)) {
            return;
        }
        // The step starts from the cached value, so quick presses before the device reports back
        // may all step from the same value.
        runOperation(operation, stepValue(mCardType.getPropValue(getDevice(), propKey), direction));
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        if (hasDestroy() || mValue == null) {
            return;
        }
        String name = mCardType.getValueName(getDevice(), propKey, value);
        // Shows "--" when the card type has no name for the value.
        mValue.setText(name != null ? name : "--");
        boolean enable = !operations.isEmpty() && isEnable(getDevice(), operations.get(0));
        mMinus.setEnabled(enable);
        mPlus.setEnabled(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        mValue = null;
    }
}
