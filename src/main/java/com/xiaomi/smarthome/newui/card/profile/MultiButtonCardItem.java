/*
 * Lays out one equal-width button per Operation of the item and writes the property when a button
 * is pressed. A press sends nextValue, which is the button's fixed value or, for a button without
 * one, the opposite of the cached value. onPropChanged marks each button selected by getState and
 * enables it through the card type's isEnable. Buttons and operations are matched by index, so
 * mButtons must be built in the order of operations.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * One button per control. A button whose value is the property's current value is selected; a
 * single control without a value toggles a two-state property (true/false, "on"/"off").
 */
public class MultiButtonCardItem extends ProfileCardItem {
    private final List<Button> mButtons = new ArrayList<>();

    public MultiButtonCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        View root = addView(parent, R.layout.card_item_multibutton);
        LinearLayout container = root.findViewById(R.id.button_container);
        mButtons.clear();
        for (final Operation operation : operations) {
            Button button = new Button(parent.getContext());
            button.setText(operation.name);
            button.setFocusable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasDestroy() && isEnable(getDevice(), operation)) {
                        // isEnable is checked again at press time, because the button's enabled
                        // state may be out of date.
                        runOperation(operation, nextValue(operation));
                    }
                }
            });
            container.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mButtons.add(button);
        }
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    /** The value a press sends: the control's own, else the other state of the current value. */
    protected Object nextValue(Operation operation) {
        if (operation.value != null) {
            return operation.value;
        }
        // Reads the cached value when the button is pressed, not the value the buttons last
        // showed.
        Object current = mCardType.getPropValue(getDevice(), propKey);
        if (current instanceof Boolean) {
            return !(Boolean) current;
        }
        if ("on".equalsIgnoreCase(String.valueOf(current))) {
            return "off";
        }
        if ("off".equalsIgnoreCase(String.valueOf(current))) {
            return "on";
        }
        // Any other current value, null included, sends true. For example, a cached "off" sends
        // "on" and a cached false sends true.
        return Boolean.TRUE;
    }

    /** The look of a button: SELECTED when its value is the current one. */
    public CardItem.State getState(Operation operation, Object value) {
        // A button without a value is selected when the value is true or "on" in any case. A
        // button with a value is selected when sameValue matches, so 2 matches 2.0.
        boolean on = operation.value != null ? sameValue(operation.value, value)
                : Boolean.TRUE.equals(value) || "on".equalsIgnoreCase(String.valueOf(value));
        return on ? CardItem.State.SELECTED : CardItem.State.NOR;
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        if (hasDestroy()) {
            return;
        }
        // Stops at the shorter list, so calls made before the buttons exist change nothing.
        for (int i = 0; i < mButtons.size() && i < operations.size(); i++) {
            Button button = mButtons.get(i);
            Operation operation = operations.get(i);
            button.setSelected(getState(operation, value) == CardItem.State.SELECTED);
            button.setEnabled(isEnable(getDevice(), operation));
        }
    }

    public List<Button> getButtons() {
        return mButtons;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mButtons.clear();
        mActivity = null;
    }
}
