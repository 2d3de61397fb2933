package com.xiaomi.smarthome.newui.card;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.widget.DeviceDownloadItemViewWrapper;

/**
 * One item of a device control card. State is the item's switch look: NOR (off) or SELECTED (on).
 * The render binds the item (card, device, activity) and hands it a slot view with
 * setCardItemView(slot, count, position); the item adds its own views into the slot and follows
 * the property it shows through onPropChanged.
 */
public abstract class CardItem<C extends Card<E>, E extends Card.CardType<T>, T> {
    public enum State {
        NOR,
        SELECTED
    }

    protected E mCardType;
    protected T mProperty;
    protected Activity mActivity;
    protected BaseCardRender render;
    protected BaseCardRender.DataInitState mDataInitState = BaseCardRender.DataInitState.INIT;
    protected DeviceDownloadItemViewWrapper mDownloadWrapper;
    protected ViewGroup mParent;
    private C mCard;
    private Device mDevice;
    private boolean mDestroyed;

    public CardItem(E cardType, T property) {
        mCardType = cardType;
        mProperty = property;
    }

    /** Called by the render before the item gets its slot. */
    void bind(BaseCardRender render, C card, Device device, Context context) {
        this.render = render;
        mCard = card;
        mDevice = device;
        mActivity = findActivity(context);
        mDownloadWrapper = new DeviceDownloadItemViewWrapper(render);
    }

    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public E getCardType() {
        return mCardType;
    }

    public T getProperty() {
        return mProperty;
    }

    /** The key of the property this item follows, or null. */
    public String getPropKey() {
        return mCardType != null ? mCardType.getPropKey() : null;
    }

    public C getCard() {
        return mCard;
    }

    public Device getDevice() {
        return mDevice;
    }

    public boolean hasDestroy() {
        return mDestroyed;
    }

    public void setDestroyed(boolean destroyed) {
        mDestroyed = destroyed;
    }

    public void setDataInitState(BaseCardRender.DataInitState state) {
        mDataInitState = state;
    }

    /** parent is the slot of the layout; count is the number of items, position this item's. */
    public void setCardItemView(ViewGroup parent, int count, int position) {
        mParent = parent;
        if (mActivity == null && parent != null) {
            mActivity = findActivity(parent.getContext());
        }
    }

    /** Inflates the layout into the slot and gives back the inflated root. */
    protected View addView(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }

    /**
     * Items side by side are parted by a gap: every item but the last keeps 1 px margin at its
     * end.
     */
    protected void setDivider(View view, int index, int count) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMarginEnd(index < count - 1 ? 1 : 0);
        view.setLayoutParams(lp);
    }

    /** The property this item follows changed to value. */
    public abstract void onPropChanged(String prop, Object value);

    /** The device's PIN code was entered (items that wait for it, such as a camera, go on). */
    public void onPincodePassed() {
    }

    public void onDestroy() {
        mDestroyed = true;
        mParent = null;
    }
}
