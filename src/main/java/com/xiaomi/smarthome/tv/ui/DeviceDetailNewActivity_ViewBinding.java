/*
 * Connects DeviceDetailNewActivity's bound fields to views in its layout. Each field is filled by
 * looking up the view with the matching id and casting it to the field's type, and unbind() clears
 * the fields again.
 */
package com.xiaomi.smarthome.tv.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailViewItem2;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailViewItem6;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.view.DetailViewItemPm25;

public class DeviceDetailNewActivity_ViewBinding implements Unbinder {
  private DeviceDetailNewActivity target;

  /**
   * Uses the window's decor view as the search root, so it can only find the views after
   * setContentView has installed the layout.
   */
  public DeviceDetailNewActivity_ViewBinding(DeviceDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailNewActivity_ViewBinding(DeviceDetailNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so the layout and these fields must stay in step.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvText1 = Utils.findRequiredViewAsType(source, R.id.tv_text_1, "field 'tvText1'", TextView.class);
    target.tvText2 = Utils.findRequiredViewAsType(source, R.id.tv_text_2, "field 'tvText2'", TextView.class);
    target.llItem1 = Utils.findRequiredViewAsType(source, R.id.llItem1, "field 'llItem1'", LinearLayout.class);
    target.detailViewItem2 = Utils.findRequiredViewAsType(source, R.id.detailItemView2, "field 'detailViewItem2'", DetailViewItem2.class);
    target.detailViewItem22 = Utils.findRequiredViewAsType(source, R.id.detailItemView22, "field 'detailViewItem22'", DetailViewItem2.class);
    target.detailViewItem6 = Utils.findRequiredViewAsType(source, R.id.detailItemView6, "field 'detailViewItem6'", DetailViewItem6.class);
    target.mDetailViewItemPm25 = Utils.findRequiredViewAsType(source, R.id.detailItemViewPm25, "field 'mDetailViewItemPm25'", DetailViewItemPm25.class);
  }

  @Override
  public void unbind() {
    DeviceDetailNewActivity target = this.target;
    // A binding can be cleared only once, and a second unbind throws. The fields are null
    // afterwards, so activity code must not touch them after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvText1 = null;
    target.tvText2 = null;
    target.llItem1 = null;
    target.detailViewItem2 = null;
    target.detailViewItem22 = null;
    target.detailViewItem6 = null;
    target.mDetailViewItemPm25 = null;
  }
}
