package com.xiaomi.smarthome.newui.card.profile;

import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.Card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card of one device model, built from its card description {"layout_type", "low_power",
 * "items": [PropItem...]}. It keeps the values read from the device (with the time each was read)
 * and the values controls asked for, and tells its render when a value changes.
 * layoutType: 0 one item, 1 two items one above the other, 2 two items side by side, 3 three items.
 */
public class ProfileCard extends Card<ProfileCardType> {
    public static final int LAYOUT_ONE = 0;
    public static final int LAYOUT_VERTICAL = 1;
    public static final int LAYOUT_HORIZONTAL = 2;
    public static final int LAYOUT_THREE = 3;

    public final String model;
    public int layoutType;
    public boolean isLowPowerDevice;

    private final Map<String, Object> mValues = new HashMap<>();
    private final Map<String, Long> mTimes = new HashMap<>();
    private final Map<String, Object> mTargets = new HashMap<>();
    private BaseCardRender mRender;

    public ProfileCard(String model) {
        this.model = model;
    }

    /** Null when the description has no items. */
    public static ProfileCard parse(String model, JSONObject json) {
        if (json == null) {
            return null;
        }
        JSONArray items = json.optJSONArray("items");
        if (items == null || items.length() == 0) {
            return null;
        }
        ProfileCard card = new ProfileCard(model);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                card.cardTypes.add(new ProfileCardType(card, PropItem.parse(item)));
            }
        }
        int count = card.cardTypes.size();
        card.layoutType = json.optInt("layout_type", count == 1 ? LAYOUT_ONE : count == 2 ? LAYOUT_VERTICAL : LAYOUT_THREE);
        card.isLowPowerDevice = json.optBoolean("low_power", false);
        return card;
    }

    public void setRender(BaseCardRender render) {
        mRender = render;
    }

    /** The keys of the properties the card shows, each once. */
    public List<String> getPropKeys() {
        List<String> keys = new ArrayList<>();
        for (ProfileCardType type : cardTypes) {
            String key = type.getPropKey();
            if (key != null && !keys.contains(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public synchronized Object getValue(String key) {
        return mValues.get(key);
    }

    /** Seconds since 1970 of the last reading of key, or null. */
    public synchronized Long getTime(String key) {
        return mTimes.get(key);
    }

    public synchronized Object getTarget(String key) {
        return mTargets.get(key);
    }

    synchronized void setTarget(String key, Object value) {
        mTargets.put(key, value);
    }

    /** Stores a value the device reported (or took) and tells the render. */
    public void setPropValue(String key, Object value) {
        synchronized (this) {
            mValues.put(key, value);
            mTimes.put(key, System.currentTimeMillis() / 1000);
        }
        if (mRender != null) {
            mRender.onPropChanged(key, value);
        }
    }
}
