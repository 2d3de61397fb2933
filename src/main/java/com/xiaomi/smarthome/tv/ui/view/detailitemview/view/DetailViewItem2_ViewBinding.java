/*
 * Connects DetailViewItem2's tip icon, tip text and item container to views in its tree, and later
 * releases them. The constructor fills the three fields and unbind clears the same three fields.
 * unbind can be called only once per binding.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

/**
 * ButterKnife binding for DetailViewItem2. Each lookup throws if the id is missing from the source
 * or has the wrong type.
 */
public class DetailViewItem2_ViewBinding implements Unbinder {
  private DetailViewItem2 target;

  public DetailViewItem2_ViewBinding(DetailViewItem2 target) {
    // The item view is also the source, so all three ids are looked up inside the item's own tree.
    this(target, target);
  }

  public DetailViewItem2_ViewBinding(DetailViewItem2 target, View source) {
    this.target = target;

    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailViewItem2 target = this.target;
    // Because target is set to null on the first unbind, a second call fails here instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTip = null;
    target.tvTip = null;
    target.llContainer = null;
  }
}
