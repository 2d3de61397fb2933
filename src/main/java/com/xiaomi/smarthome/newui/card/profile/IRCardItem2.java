/*
 * Builds a row of remote-key buttons for an IR device; a press sends that key's name with
 * send_ir_key. setCardItemView creates one Operation and one Button per entry of KEYS and wires
 * each press to Operation.doRpc. It then calls onPropChanged, so the buttons and the add button
 * start out matching the device's online state. onPropChanged depends only on that online state
 * and ignores the property and value it is given. The add button follows online state only after
 * setAddBtn has supplied it.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;

import java.util.ArrayList;
import java.util.List;

/**
 * The IR remote card: one button per remote key; a press asks the IR device to send that key
 * (method "send_ir_key" with the key's name). The title's add button is shown while the device is
 * online.
 */
public class IRCardItem2 extends CardItem<Card<OtherCardType>, OtherCardType, Object> {
    public static final String METHOD_SEND_KEY = "send_ir_key";
    /**
     * KEYS and LABELS run in parallel: LABELS[i] is the text of the button that sends KEYS[i], so
     * both arrays must keep the same length and order.
     */
    static final String[] KEYS = {"power", "volume_up", "volume_down", "channel_up", "channel_down"};
    static final String[] LABELS = {"⏻", "Vol +", "Vol -", "Ch +", "Ch -"};

    private View mAddBtn;
    private final List<Button> mKeys = new ArrayList<>();

    public IRCardItem2(OtherCardType cardType) {
        super(cardType, null);
    }

    public void setAddBtn(View addBtn) {
        mAddBtn = addBtn;
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        View root = addView(parent, R.layout.card_item_ir);
        LinearLayout container = root.findViewById(R.id.button_container);
        // Cleared first, so building the view again does not keep buttons from an earlier layout.
        mKeys.clear();
        for (int i = 0; i < KEYS.length; i++) {
            // The key name is the control's fixed value, and its method is non-empty, so doRpc
            // sends ["power"] and the like via send_ir_key, whatever value it is given.
            final Operation operation = new Operation(LABELS[i], METHOD_SEND_KEY, KEYS[i]);
            Button key = new Button(parent.getContext());
            key.setText(operation.name);
            key.setTag(KEYS[i]);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A press is dropped when the item is destroyed, when the card type disables
                    // this control, or when the device is missing or offline. isEnable is called
                    // before the null check, so it may receive a null device.
                    if (hasDestroy() || !mCardType.isEnable(getDevice(), operation) || getDevice() == null || !getDevice().isOnline()) {
                        return;
                    }
                    operation.doRpc(mCardType, null, getDevice(), new AsyncCallback<Object, Error>() {
                        @Override
                        public void onSuccess(Object result) {
                        }

                        @Override
                        public void onFailure(Error error) {
                            // The reply may arrive after onDestroy, so no toast is shown once the
                            // activity is cleared or the item is destroyed.
                            if (mActivity != null && !hasDestroy()) {
                                Toast.makeText(mActivity, R.string.card_item_fail, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            // A width of zero with weight 1 splits the row equally among the keys.
            container.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mKeys.add(key);
        }
        // Applies the current online state now rather than waiting for the first property change.
        onPropChanged(null, null);
    }

    public List<Button> getKeys() {
        return mKeys;
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        boolean online = getDevice() != null && getDevice().isOnline();
        for (Button key : mKeys) {
            key.setEnabled(online);
        }
        if (mAddBtn != null) {
            mAddBtn.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKeys.clear();
        mAddBtn = null;
        // Clearing the activity makes late replies find it null and show no toast.
        mActivity = null;
    }
}
