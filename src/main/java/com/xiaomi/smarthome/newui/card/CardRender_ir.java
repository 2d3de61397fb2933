/*
 * Renders the card for infrared-remote devices. After the base render it inflates its own layout
 * and gives the first card item the title area as its add button and the content container as its
 * view. It then sets the device name, stores the progress views and requests focus handling on the
 * content container. The progress getters return null until render has run.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.IRCardItem2;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_ir<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    private View addBtn;

    private ProgressItemView mProgressView;

    private View mViewInstalling;

    public CardRender_ir(C card, ArrayList<? extends CardItem<C, E, T>> list, ViewGroup group, Context context, Device device) {
        super(card, list, group, context, device);
    }

    private void findProgressView(View view) {
        this.mProgressView = (ProgressItemView) view.findViewById(R.id.dpb_enter_device);
        this.mViewInstalling = view.findViewById(R.id.progress_enter_device);
    }

    public ProgressItemView getDownloadProgressView() {
        return this.mProgressView;
    }

    public View getInstallProgressView() {
        return this.mViewInstalling;
    }

    public void render() {
        super.render();
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_ir, this.mParent, false);
        this.mParent.addView(view);
        ((IRCardItem2) this.mCardItem.get(0)).setAddBtn(this.addBtn = view.findViewById(R.id.ll_title_content));
        ((IRCardItem2) this.mCardItem.get(0)).setCardItemView((ViewGroup) view.findViewById(R.id.ll_content), 1, 0);
        setDeviceName(this.mParent, this.mDevice);
        findProgressView(view);
        // Called after the item has filled the content container, so it acts on the finished item
        // views.
        requestFocusAndroidPie((ViewGroup) view.findViewById(R.id.ll_content));
    }
}
