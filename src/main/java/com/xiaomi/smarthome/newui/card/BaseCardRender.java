package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

/**
 * Lays a card's items out in the parent: render() picks a layout for the items' shapes, adds it
 * to the parent and gives each item its slot. The parent holds the card's title (card_title).
 */
public abstract class BaseCardRender<C extends Card<E>, E extends Card.CardType<T>, T> {
    /** Whether the device's values have been read since the card showed. */
    public enum DataInitState {
        INIT,
        LOADING,
        DONE
    }

    protected Context mContext;
    protected ViewGroup mParent;
    protected ArrayList<? extends CardItem<C, E, T>> mCardItem;
    protected Device mDevice;
    protected C mCard;
    protected DataInitState mDataInitState = DataInitState.INIT;

    public BaseCardRender(C card, ArrayList<? extends CardItem<C, E, T>> list, ViewGroup group, Context context, Device device) {
        mCard = card;
        mCardItem = list != null ? list : new ArrayList<CardItem<C, E, T>>();
        mParent = group;
        mContext = context;
        mDevice = device;
    }

    /** Binds the items to this card; subclasses then add their layout. */
    public void render() {
        for (CardItem<C, E, T> item : mCardItem) {
            item.bind(this, mCard, mDevice, mContext);
            item.setDataInitState(mDataInitState);
        }
    }

    public abstract ProgressItemView getDownloadProgressView();

    public abstract View getInstallProgressView();

    public Device getDevice() {
        return mDevice;
    }

    public ArrayList<? extends CardItem<C, E, T>> getCardItems() {
        return mCardItem;
    }

    public void setDataInitState(DataInitState state) {
        mDataInitState = state;
        for (CardItem<C, E, T> item : mCardItem) {
            item.setDataInitState(state);
        }
    }

    /** Tells every item that follows prop. */
    public void onPropChanged(String prop, Object value) {
        for (CardItem<C, E, T> item : mCardItem) {
            if (!item.hasDestroy() && (prop == null || prop.equals(item.getPropKey()))) {
                item.onPropChanged(prop, value);
            }
        }
    }

    public void destroy() {
        for (CardItem<C, E, T> item : mCardItem) {
            if (!item.hasDestroy()) {
                item.onDestroy();
            }
        }
    }

    /** The card title shows the device's name, dimmed while the device is offline. */
    protected void setDeviceName(ViewGroup parent, Device device) {
        if (parent == null || device == null) {
            return;
        }
        View title = parent.findViewById(R.id.card_title);
        if (title instanceof TextView) {
            ((TextView) title).setText(device.getName());
            Object onlineColors = title.getTag(R.id.card_title);
            if (!device.isOnline()) {
                if (!(onlineColors instanceof ColorStateList)) {
                    title.setTag(R.id.card_title, ((TextView) title).getTextColors());
                }
                ((TextView) title).setTextColor(parent.getResources().getColor(R.color.tv_card_title_offline));
            } else if (onlineColors instanceof ColorStateList) {
                ((TextView) title).setTextColor((ColorStateList) onlineColors);
            }
        }
    }

    /** From Android P on, focus is not given to the first focusable view by itself: ask for it. */
    protected void requestFocusAndroidPie(View view) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.requestFocus();
        }
    }

    protected static boolean isButtonShape(CardItem item) {
        return item != null && item.getCardType() != null && item.getCardType().isButtonShape();
    }

    protected static boolean isNumberShape(CardItem item) {
        return item != null && item.getCardType() != null && item.getCardType().isNumberShape();
    }

    protected static boolean isLongShape(CardItem item) {
        return item != null && item.getCardType() != null && item.getCardType().isLongShape();
    }

    protected static boolean isTextShape(CardItem item) {
        return item != null && item.getCardType() != null && item.getCardType().isTextShape();
    }
}
