/*
 * Builds a card whose two items sit side by side. render picks a layout from the first item's
 * kind, adds it to the parent, and gives the left and right slots to items 0 and 1. The
 * progress-view getters return views found in that layout, so they hold nothing until render has
 * run.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.ImageCardItem;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_2_item_horizontal<C extends Card<E>, E extends Card.CardType<T>, T>
    extends BaseCardRender<C, E, T> {
  ProgressItemView mProgressView;
  private View mViewInstalling;

  public CardRender_2_item_horizontal(C card, ArrayList<? extends CardItem<C, E, T>> list, ViewGroup group, Context context, Device device) {
    super(card, list, group, context, device);
  }

  private void findProgressView(View view) {
    mProgressView = (ProgressItemView) view.findViewById(R.id.dpb_enter_device);
    mViewInstalling = view.findViewById(R.id.progress_enter_device);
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
    View view = null;
    // The checks run in order and each one overwrites view, so an item that matches several checks
    // gets the last matching layout: image beats number, and number beats button.
    CardItem leftItem = mCardItem.get(0);
    if (isButtonShape(leftItem)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_horizontal_2_button, mParent, false);

    }
    if (isNumberShape(leftItem)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_horizontal_2_number, mParent, false);

    }
    if (leftItem instanceof ImageCardItem) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_horizontal_2_image, mParent, false);
    }
    // If the first item fits none of the three kinds, the generic one-item-two-subitem layout is
    // used, so view is never null when it reaches addView.
    if (view == null) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_2_subitem, mParent, false);
    }
    mParent.addView(view);
    // Each item gets its slot, the item count 2 and its own index. The list must hold at least two
    // items, or get(1) throws.
    mCardItem.get(0).setCardItemView(view.findViewById(R.id.ll_left), 2, 0);
    mCardItem.get(1).setCardItemView(view.findViewById(R.id.ll_right), 2, 1);
    setDeviceName(mParent, mDevice);

    findProgressView(view);
    requestFocusAndroidPie(view.findViewById(R.id.ll_left));
  }
}
