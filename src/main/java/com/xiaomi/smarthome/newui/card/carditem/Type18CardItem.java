/*
 * Card item that shows a property's value name in one text view and the time of its latest event
 * in another. setCardItemView inflates the layout, caches both views and their default colors,
 * then renders once from the current property value. onPropChanged re-renders through updateText,
 * but only while the item is not destroyed and its activity is alive and not finishing. The texts
 * turn to the offline color when the device is neither BLE nor a low-power profile card, and is
 * offline or its data has not finished loading. onDestroy clears the cached views, which makes
 * later updates return early.
 */
package com.xiaomi.smarthome.newui.card.carditem;

import android.app.Activity;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.core.server.internal.util.LocaleUtil;
import com.xiaomi.smarthome.device.DeviceFactory;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCard;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the value name and the time of the latest event.
 */
public class Type18CardItem<C extends Card<E>, E extends Card.CardType<T>, T> extends CardItem<C, E, T> {
    private TextView mTvDesc;
    private TextView mTvValue;
    /**
     * Offline color read from resources; the other two colors are the layout's own defaults,
     * captured in setCardItemView so they can be restored when the device is usable again.
     */
    private int mTextColorDisable;
    private int mTextColorValue;
    private int mTextColorDesc;


    public Type18CardItem(E cardType, T property) {
        super(cardType, property);
    }


    @Override
    public void onPropChanged(String prop, Object value) {
        if (hasDestroy()) {
            return;
        }

        Activity activity = this.mActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        updateText(value);
    }

    private void updateText(Object value) {
        if (hasDestroy()) {
            return;
        }
        TextView desc = mTvDesc;
        TextView valueView = mTvValue;
        if (desc == null || valueView == null) {
            return;
        }
        try {
            String valueName = mCardType.getValueName(getDevice(), mProperty, value);
            Pair<Object, Long> pair = mCardType.getLatestEvent(getDevice(), mProperty);
            // Without a latest event nothing is updated, not even the value name.
            if (pair == null) {
                return;
            }
            Object eventTime = pair.second;
            if (valueName != null) {
                desc.setText(String.valueOf(valueName));
            }

            if (eventTime != null) {
                // The event time is read as seconds since the epoch and multiplied by 1000 for
                // comparison and formatting in milliseconds.
                long timeStamp = Long.parseLong(String.valueOf(eventTime));
                SimpleDateFormat dateFormat;
                Locale locale = LocaleUtil.getCurrentLocale();
                // Events older than 24 hours show month/day, newer ones hour:minute; for example,
                // an event 30 hours ago shows as "MM/dd" and one 2 hours ago as "HH:mm".
                if (System.currentTimeMillis() - 1000 * 60 * 60 * 24 > timeStamp * 1000) {
                    dateFormat = new SimpleDateFormat("MM/dd", locale);
                } else {
                    dateFormat = new SimpleDateFormat("HH:mm", locale);
                }
                valueView.setText(dateFormat.format(new Date(timeStamp * 1000)));
            } else {
                // A latest event with no time shows the failure string instead of a time.
                valueView.setText(CommonApplication.getAppContext().getString(R.string.card_item_fail));
            }

            C card = getCard();
            // Greys out only devices that are neither BLE nor low-power profile cards; for those,
            // being offline or having data not yet DONE is enough.
            if (!DeviceFactory.isBleDevice(getDevice()) && (!(card instanceof ProfileCard) || !((ProfileCard) card).isLowPowerDevice)
                    && (!getDevice().isOnline || mDataInitState != BaseCardRender.DataInitState.DONE)) {
                valueView.setTextColor(mTextColorDisable);
                desc.setTextColor(mTextColorDisable);
            } else {
                valueView.setTextColor(mTextColorValue);
                desc.setTextColor(mTextColorDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        mTvDesc = null;
        mTvValue = null;
    }

    @Override
    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        RelativeLayout root;
        try {
            root = (RelativeLayout) addView(parent, R.layout.miui10_card_item_text_string);
            mTextColorDisable = parent.getResources().getColor(R.color.tv_card_title_offline);
            mTvDesc = root.findViewById(R.id.desc);
            mTvValue = root.findViewById(R.id.value);
            if (mTvDesc == null || mTvValue == null) {
                return;
            }
            mTextColorDesc = mTvDesc.getCurrentTextColor();
            mTextColorValue = mTvValue.getCurrentTextColor();
            C card = getCard();
            List<E> cardTypes = card.cardTypes;
            // When the card consists of exactly three text-shaped items, the value text is
            // enlarged to 33dp.
            if (cardTypes.size() == 3 && cardTypes.get(0).isTextShape() && cardTypes.get(1).isTextShape() && cardTypes.get(2).isTextShape()) {
                mTvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 33f);
            }
            setDivider(root, count, position);

            // Renders right away from the current property value, so the card is filled before the
            // first change arrives.
            updateText(mCardType.getPropValue(getDevice(), mProperty));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty, so the setDivider call in setCardItemView draws nothing for this item.
     */
    @Override
    protected void setDivider(View view, int index, int count) {
    }


}
