/*
 * Shows whether a TV is online, plus a power-off button. The button's Operation carries set_power
 * with the fixed value "off", so doRpc sends ["off"] whatever it is given. onPropChanged ignores
 * its arguments and reads online state from the device, then updates the status text and whether
 * the button can be pressed. setCardItemView calls it once so the view starts out correct.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;

/** A TV's card: whether it is online, and a button that turns it off (set_power "off"). */
public class MiTvCardItem extends CardItem<Card<OtherCardType>, OtherCardType, Object> {
    private TextView mStatus;
    private Button mPower;

    public MiTvCardItem(OtherCardType cardType) {
        super(cardType, null);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        View root = addView(parent, R.layout.card_item_mitv);
        mStatus = root.findViewById(R.id.value);
        mPower = root.findViewById(R.id.button_right);
        final Operation powerOff = new Operation(parent.getContext().getString(R.string.close_desc), "set_power", "off");
        mPower.setText(powerOff.name);
        mPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press does nothing after destruction or while the device is missing or
                // offline. The card type's isEnable is not consulted here.
                if (hasDestroy() || getDevice() == null || !getDevice().isOnline()) {
                    return;
                }
                powerOff.doRpc(mCardType, null, getDevice(), new AsyncCallback<Object, Error>() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFailure(Error error) {
                        // The reply may come after onDestroy, so the toast needs both a live
                        // activity and an item that is not destroyed.
                        if (mActivity != null && !hasDestroy()) {
                            Toast.makeText(mActivity, R.string.card_item_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        onPropChanged(null, null);
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        // Guards calls made before the view exists or after onDestroy has cleared the views.
        if (mStatus == null) {
            return;
        }
        boolean online = getDevice() != null && getDevice().isOnline();
        mStatus.setText(online ? R.string.miot_support_online : R.string.miot_support_offline);
        mPower.setEnabled(online);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mStatus = null;
        mPower = null;
        mActivity = null;
    }
}
