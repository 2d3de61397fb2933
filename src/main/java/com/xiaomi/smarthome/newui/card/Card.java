package com.xiaomi.smarthome.newui.card;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.profile.PropItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's control card: the ordered types of its items. Each CardType describes one property
 * (T) of the device: how its value reads, formats and is written, and which item shows it.
 */
public class Card<E extends Card.CardType> {
    public List<E> cardTypes = new ArrayList<>();

    /** The items of this card, one per type, in order. */
    public ArrayList<CardItem> createCardItems() {
        ArrayList<CardItem> items = new ArrayList<>();
        for (E type : cardTypes) {
            CardItem item = type.createCardItem(type.getProperty());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public abstract static class CardType<T> {
        protected T mProperty;

        public CardType(T property) {
            mProperty = property;
        }

        public T getProperty() {
            return mProperty;
        }

        public abstract PropItem getPropItem();

        public abstract String getUnit(Device device, T property);

        /** Whether the operation can be done now (device online, not locked by another value). */
        public abstract boolean isEnable(Device device, Operation operation);

        public abstract Object getPropValue(Device device, T property);

        /** The value last asked for by a control, or null. */
        public abstract Object getTargetValue(Device device, T property);

        public abstract String getPropName(Device device, T property);

        /** The latest reading as (value, time in seconds), or null when there is none. */
        public abstract Pair<Object, Long> getLatestEvent(Device device, T property);

        public abstract Drawable getValueDrawable(Device device, T property, Object value, CardItem.State state);

        /** The factor a raw value is multiplied with before it shows. */
        public abstract double getRatio(Device device, T property);

        public abstract String formatValue(Object prop, Object value, double ratio);

        /** The text a value shows as (its name from a value list, or the formatted number). */
        public abstract String getValueName(Device device, T property, Object value);

        public abstract CardItem createCardItem(T property);

        /** The key the device reports this type's value under, or null. */
        public String getPropKey() {
            return mProperty instanceof String ? (String) mProperty : null;
        }

        /** A control is about to write value (target) and, once the device took it, wrote it (done). */
        public void onValueWritten(Device device, Object value, boolean done) {
        }

        public boolean isTextShape() {
            return false;
        }

        public boolean isButtonShape() {
            return false;
        }

        public boolean isSingleButtonShape() {
            return false;
        }

        public boolean isNumberShape() {
            return false;
        }

        public boolean isLongShape() {
            return false;
        }
    }
}
