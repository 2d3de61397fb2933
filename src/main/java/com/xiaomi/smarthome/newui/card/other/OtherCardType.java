/*
 * Card type for cards that do not read a device property. The constructor is private, so instances
 * come only from the IR and TV factory methods, and each of these builds one card item bound to
 * the new type. Property queries return null, an empty unit, a ratio of 1 or enabled, and
 * createCardItem hands back that prebuilt item whatever property it is given.
 */
package com.xiaomi.smarthome.newui.card.other;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.profile.IRCardItem2;
import com.xiaomi.smarthome.newui.card.profile.MiTvCardItem;
import com.xiaomi.smarthome.newui.card.profile.PropItem;

public class OtherCardType extends Card.CardType<Object> {

	/**
	 * Set once by a factory method; createCardItem returns this same object on every call rather
	 * than a new item.
	 */
	private CardItem cardItem;

	private OtherCardType() {
		super(null);
	}

	@Override
	public PropItem getPropItem() {
		return null;
	}

	@Override
	public String getUnit(Device device, Object property) {
		return "";
	}

	@Override
	public boolean isEnable(Device device, Operation operation) {
		return true;
	}

	@Override
	public Object getPropValue(Device device, Object property) {
		return null;
	}

	@Override
	public Object getTargetValue(Device device, Object property) {
		return null;
	}

	@Override
	public String getPropName(Device device, Object property) {
		return null;
	}

	@Override
	public Pair<Object, Long> getLatestEvent(Device device, Object property) {
		// A null event makes items that need the latest event, such as the event-time text item,
		// stop without updating.
		return null;
	}

	@Override
	public Drawable getValueDrawable(Device device, Object property, Object value, CardItem.State state) {
		return null;
	}

	@Override
	public double getRatio(Device device, Object property) {
		return 1;
	}

	@Override
	public String formatValue(Object prop, Object value, double ratio) {
		return null;
	}

	@Override
	public String getValueName(Device device, Object property, Object value) {
		return null;
	}

	public static OtherCardType createIRType() {
		OtherCardType otherCardType = new OtherCardType();
		// The item is constructed with the type itself, so the type and the item refer to each
		// other.
		otherCardType.cardItem = new IRCardItem2(otherCardType);
		return otherCardType;
	}

	public static OtherCardType createTVType() {
		OtherCardType otherCardType = new OtherCardType();
		otherCardType.cardItem = new MiTvCardItem(otherCardType);
		return otherCardType;
	}

	@Override
	public CardItem createCardItem(Object property) {
		return cardItem;
	}
}
