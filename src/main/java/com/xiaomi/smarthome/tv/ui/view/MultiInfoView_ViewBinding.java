/*
 * Connects MultiInfoView's annotated fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the target view itself as that root.
 * Each lookup is required, so a missing or wrong-typed view makes binding fail, and the quoted
 * field name is used in that error message.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;

public class MultiInfoView_ViewBinding implements Unbinder {
  private MultiInfoView target;

  public MultiInfoView_ViewBinding(MultiInfoView target) {
    this(target, target);
  }

  public MultiInfoView_ViewBinding(MultiInfoView target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.multi_info_view_container, "field 'mContainer'", LinearLayout.class);
    target.mInfo_1 = Utils.findRequiredViewAsType(source, R.id.multi_info_info_1, "field 'mInfo_1'", TextView.class);
    target.mInfo_2 = Utils.findRequiredViewAsType(source, R.id.multi_info_info_2, "field 'mInfo_2'", TextView.class);
    target.mInfo_3 = Utils.findRequiredViewAsType(source, R.id.multi_info_info_3, "field 'mInfo_3'", TextView.class);
    target.mDivider_1 = Utils.findRequiredView(source, R.id.multi_info_divider_1, "field 'mDivider_1'");
    target.mDivider_2 = Utils.findRequiredView(source, R.id.multi_info_divider_2, "field 'mDivider_2'");
  }

  /**
   * Can run only once. The first call nulls target, so a second call throws IllegalStateException
   * before touching any field.
   */
  @Override
  public void unbind() {
    MultiInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mInfo_1 = null;
    target.mInfo_2 = null;
    target.mInfo_3 = null;
    target.mDivider_1 = null;
    target.mDivider_2 = null;
  }
}
