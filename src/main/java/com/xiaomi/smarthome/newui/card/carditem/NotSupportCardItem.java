/*
 * Placeholder card item that adds the not-supported layout to the parent and ignores property
 * changes, so its view never updates after it is built.
 */
package com.xiaomi.smarthome.newui.card.carditem;

import android.view.ViewGroup;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;

/**
 * 不支持的卡片
 */
public class NotSupportCardItem<C extends Card<E>, E extends Card.CardType<T>, T> extends CardItem<C, E, T> {
	public NotSupportCardItem(E cardType, T property) {
		super(cardType, property);
	}

	@Override
	public void onPropChanged(String prop, Object value) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the activity reference after the base cleanup so the destroyed item no longer
		// holds it.
		mActivity = null;
	}

	@Override
	public void setCardItemView(ViewGroup parent, int count, int position) {
		super.setCardItemView(parent, count, position);
		addView(parent, R.layout.card_item_not_support);
	}
}
