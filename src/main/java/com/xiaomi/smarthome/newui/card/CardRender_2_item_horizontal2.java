/*
 * Builds a card of two or three items stacked vertically. render dispatches on the item count, and
 * each helper picks a layout from the kinds of the leading items, adds it to the parent and binds
 * every item to a named slot with the count and its index. A list of any other size, or a
 * combination that no check matches, adds no view to the parent. The progress-view getters return
 * views found in the last layout added, so they hold nothing until one has been added.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.MultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.profile.PlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.profile.RobotAnimCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecMultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecPlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecRobotAnimCardItem;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_2_item_horizontal2<C extends Card<E>, E extends Card.CardType<T>, T>
    extends BaseCardRender<C, E, T> {
  private ProgressItemView mProgressView;
  private View mViewInstalling;

  public CardRender_2_item_horizontal2(C card, ArrayList<? extends CardItem<C, E, T>> list, ViewGroup group, Context context, Device device) {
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
    // Each size is checked on its own. A four-item list reaches an empty branch, so nothing is
    // inflated for it.
    if (mCardItem.size() == 2) {
      render2item();
    }
    if (mCardItem.size() == 3) {
      render3item();

    }
    if (mCardItem.size() == 4) {

    }
  }

  private void render2item() {
    CardItem first = mCardItem.get(0);
    CardItem second = mCardItem.get(1);
    View view = null;
    // Later checks overwrite view, so a pair that matches several checks gets the last matching
    // layout.
    if (isLongShape(first) && isLongShape(second)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_2_long_shape, mParent, false);
    }
    if (isButtonShape(first)) {
      // A button followed by a plus-minus or multi-button item goes to the button-long-shape
      // layout. Otherwise only a long-shape second item picks a layout in this branch.
      if (!(second instanceof PlusMinusCardItem) && !(second instanceof SpecPlusMinusCardItem) && !(second instanceof MultiButtonCardItem) && !(second instanceof SpecMultiButtonCardItem)) {
        if (isLongShape(second)) {
          // Outside MiTV mode the pair is shown side by side in the operation layout, bound to
          // ll_left and ll_right. The method then returns, so the vertical top/bottom binding
          // below is skipped.
          if (!CardConfig.isMitvMode()) {
            view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_2_operation, mParent, false);
            mParent.addView(view);
            mCardItem.get(0).setCardItemView(view.findViewById(R.id.ll_left), 2, 0);
            mCardItem.get(1).setCardItemView(view.findViewById(R.id.ll_right), 2, 1);
            setDeviceName(mParent, mDevice);

            findProgressView(view);
            requestFocusAndroidPie(view.findViewById(R.id.ll_left));
            return;
          } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_button_long_shape, mParent, false);
          }
        }
      } else {
        view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_button_long_shape, mParent, false);
      }
    }
    if (isNumberShape(first)) {
      if (isLongShape(second)) {
        view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_number_long_shape, mParent, false);
      }
      if (isButtonShape(second)) {
        view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_number_button, mParent, false);

      }
    }
    if (isTextShape(first) && isButtonShape(second)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_text_button, mParent, false);

    }
    // When no layout matched, the method returns before addView, so nothing is shown and the
    // progress fields keep any earlier values.
    if (view == null) {
      return;
    }
    mParent.addView(view);
    // Vertical layouts put item 0 in the top slot and item 1 in the bottom slot, each told the
    // count 2 and its index.
    mCardItem.get(0).setCardItemView(view.findViewById(R.id.ll_layout_top), 2, 0);
    mCardItem.get(1).setCardItemView(view.findViewById(R.id.ll_layout_bottom), 2, 1);
    setDeviceName(mParent, mDevice);

    findProgressView(view);
    requestFocusAndroidPie(view.findViewById(R.id.ll_layout_top));

  }

  private void render3item() {
    CardItem first = mCardItem.get(0);
    CardItem second = mCardItem.get(1);
    View view = null;
    // For example, a number item followed by a button gives the number-2button layout: item 0 goes
    // to ll_layout_top, and items 1 and 2 go to ll_left and ll_right, each with count 3. The
    // robot-animation check runs last, so it wins if an earlier check also matched.
    if (isNumberShape(first) && isButtonShape(second)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_number_2button, mParent, false);
    }
    if (isTextShape(first) && isButtonShape(second)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_text_2button, mParent, false);

    }
    if ((first instanceof RobotAnimCardItem || first instanceof SpecRobotAnimCardItem) && isButtonShape(second)) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_robotanim_2button, mParent, false);
    }

    // A top-plus-two-buttons layout returns here, so the button-button-long check below runs only
    // when none of the three checks above matched.
    if (view != null) {
      mParent.addView(view);
      mCardItem.get(0).setCardItemView(view.findViewById(R.id.ll_layout_top), 3, 0);
      mCardItem.get(1).setCardItemView(view.findViewById(R.id.ll_left), 3, 1);
      mCardItem.get(2).setCardItemView(view.findViewById(R.id.ll_right), 3, 2);
      setDeviceName(mParent, mDevice);
      findProgressView(view);
      requestFocusAndroidPie(view.findViewById(R.id.ll_layout_top));
      return;
    }
    // Only this check looks at the third item's kind: two buttons side by side above a long-shape
    // item placed in ll_bottom.
    if (isButtonShape(first) && isButtonShape(second) && isLongShape(mCardItem.get(2))) {
      view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_2button_longshape, mParent, false);
    }

    if (view == null) {
      return;
    }
    mParent.addView(view);
    mCardItem.get(0).setCardItemView(view.findViewById(R.id.ll_left), 3, 0);
    mCardItem.get(1).setCardItemView(view.findViewById(R.id.ll_right), 3, 1);
    mCardItem.get(2).setCardItemView(view.findViewById(R.id.ll_bottom), 3, 2);
    setDeviceName(mParent, mDevice);

    findProgressView(view);
    requestFocusAndroidPie(view.findViewById(R.id.ll_left));
  }
}
