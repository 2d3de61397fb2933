package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A card with one item filling the content slot. It also keeps which devices' PIN codes were
 * entered on this page: a camera item with a PIN waits until onPinCodePassed.
 */
public class CardRender_1_item<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    private static final Set<String> sPinCodePassed = new HashSet<>();
    private final Map<String, CardItem> mWaitingPinCode = new HashMap<>();
    private ProgressItemView mProgressView;
    private View mViewInstalling;

    public CardRender_1_item(C card, ArrayList<? extends CardItem<C, E, T>> list, ViewGroup group, Context context, Device device) {
        super(card, list, group, context, device);
    }

    @Override
    public ProgressItemView getDownloadProgressView() {
        return mProgressView;
    }

    @Override
    public View getInstallProgressView() {
        return mViewInstalling;
    }

    @Override
    public void render() {
        super.render();
        if (mCardItem.isEmpty()) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item, mParent, false);
        mParent.addView(view);
        mCardItem.get(0).setCardItemView((ViewGroup) view.findViewById(R.id.ll_content), 1, 0);
        setDeviceName(mParent, mDevice);
        mProgressView = view.findViewById(R.id.dpb_enter_device);
        mViewInstalling = view.findViewById(R.id.progress_enter_device);
        requestFocusAndroidPie(view.findViewById(R.id.ll_content));
    }

    /** True when the device's PIN code was entered; else the item waits for onPinCodePassed. */
    public boolean checkPinCode(String did, CardItem item) {
        synchronized (sPinCodePassed) {
            if (sPinCodePassed.contains(did)) {
                return true;
            }
        }
        mWaitingPinCode.put(did, item);
        return false;
    }

    /** The PIN code of did was entered right: the waiting item plays. */
    public void onPinCodePassed(String did) {
        synchronized (sPinCodePassed) {
            sPinCodePassed.add(did);
        }
        CardItem item = mWaitingPinCode.remove(did);
        if (item != null && !item.hasDestroy()) {
            item.onPincodePassed();
        }
    }
}
