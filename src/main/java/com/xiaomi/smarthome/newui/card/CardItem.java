package com.xiaomi.smarthome.newui.card;

/**
 * One item of a device control card. State is the item's switch look: NOR (off) or SELECTED (on).
 */
public class CardItem<C, E, T> {
    public enum State {
        NOR,
        SELECTED
    }
}
