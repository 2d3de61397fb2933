package com.xiaomi.smarthome;

import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;

import java.util.ArrayList;

/**
 * What the home screen shows for a device. getDeviceRenderData gives the main switch first, as
 * Pair(CardItem.State, value): SELECTED when on, NOR when off. The value comes from the card
 * managers' caches (spec switch property, or a profile device's "power"); a device with no known
 * switch value gets an empty list.
 */
public class MainPageOpManager {
    private static final MainPageOpManager sInstance = new MainPageOpManager();

    public static MainPageOpManager getInstance() {
        return sInstance;
    }

    public ArrayList<Pair> getDeviceRenderData(Device device) {
        ArrayList<Pair> data = new ArrayList<>();
        if (device == null) {
            return data;
        }
        Object value = TextUtils.isEmpty(device.getSpecUrn())
                ? ControlCardInfoManager.getInstance().getPowerValue(device.getDid())
                : MiotSpecCardManager.getInstance().getSwitchValue(device.getDid());
        Boolean on = isOn(value);
        if (on != null) {
            data.add(new Pair<Object, Object>(on ? CardItem.State.SELECTED : CardItem.State.NOR, value));
        }
        return data;
    }

    /** true/false for a switch value (boolean, "on"/"off", "true"/"false", a number), else null. */
    static Boolean isOn(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim().toLowerCase();
            if (s.equals("on") || s.equals("true")) {
                return true;
            }
            if (s.equals("off") || s.equals("false")) {
                return false;
            }
        }
        return null;
    }
}
