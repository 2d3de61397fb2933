package com.xiaomi.smarthome.newui.card.profile;

import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a ProfileCard: its PropItem's property key, controls, range and colours. A value this
 * item just wrote is kept as the setting value until the device reports it back.
 */
public abstract class ProfileCardItem extends CardItem<ProfileCard, ProfileCardType, String> {
    protected String propKey;
    protected List<Operation> operations;
    protected float min;
    protected float max;
    protected float step;
    protected String mStartColor;
    protected String mEndColor;
    private Double mSettingValue;

    public ProfileCardItem(ProfileCardType cardType) {
        super(cardType, cardType.getProperty());
        PropItem item = cardType.getPropItem();
        propKey = item.propKey;
        operations = new ArrayList<>(item.operations);
        min = item.min;
        max = item.max;
        step = item.step > 0 ? item.step : 1;
        mStartColor = item.startColor;
        mEndColor = item.endColor;
    }

    public boolean isEnable(Device device, Operation operation) {
        return mCardType.isEnable(device, operation);
    }

    protected void saveSettingValue(Double value) {
        mSettingValue = value;
    }

    /** True once, when value is the one this item wrote last (the device took it). */
    protected boolean hasSettingValue(double value) {
        Double setting = mSettingValue;
        if (setting != null && Math.abs(setting - value) < 1e-6) {
            mSettingValue = null;
            return true;
        }
        return false;
    }

    /** The id of the colour resource named name; unknown names give the default gradient start. */
    protected int getColor(String name) {
        if (!TextUtils.isEmpty(name) && mActivity != null) {
            int id = mActivity.getResources().getIdentifier(name, "color", mActivity.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return R.color.gradient_yellow_start;
    }

    /** Runs a control; a failure shows a toast. */
    protected void runOperation(Operation operation, Object value) {
        final Device device = getDevice();
        operation.doRpc(mCardType, value, device, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Error error) {
                if (mActivity != null && !hasDestroy()) {
                    Toast.makeText(mActivity, R.string.card_item_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Whether two device values are the same: numbers by value, others by their text. */
    protected static boolean sameValue(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return Math.abs(((Number) a).doubleValue() - ((Number) b).doubleValue()) < 1e-9;
        }
        return String.valueOf(a).equalsIgnoreCase(String.valueOf(b));
    }
}
