/*
 * Binds eight views of a device tab to DeviceTabView's fields and later clears them. The
 * two-argument constructor fills every field. unbind nulls the same eight fields once, and a
 * second call throws.
 */
package com.xiaomi.smarthome.tv.ui.view.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.ScanLightView;

/**
 * ButterKnife binding for DeviceTabView. Each lookup throws if the id is missing from the source
 * or has the wrong type.
 */
public class DeviceTabView_ViewBinding implements Unbinder {
  private DeviceTabView target;

  public DeviceTabView_ViewBinding(DeviceTabView target) {
    // The tab view is its own source, so every id is looked up in the tab's own tree.
    this(target, target);
  }

  public DeviceTabView_ViewBinding(DeviceTabView target, View source) {
    this.target = target;

    target.tabContainer = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'tabContainer'", ViewGroup.class);
    target.containerText = Utils.findRequiredViewAsType(source, R.id.container_text, "field 'containerText'", ViewGroup.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.device_tab_view_content, "field 'content'", LinearLayout.class);
    // The indicator is bound as a plain View, so its type is not checked, unlike the other fields.
    target.mStateIndicator = Utils.findRequiredView(source, R.id.device_indicator, "field 'mStateIndicator'");
    // The light view in the layout must be a ScanLightView, or binding fails here.
    target.mLightV = Utils.findRequiredViewAsType(source, R.id.device_tab_light, "field 'mLightV'", ScanLightView.class);
  }

  @Override
  public void unbind() {
    DeviceTabView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind stops at the check above and never
    // touches the fields.
    this.target = null;

    target.tabContainer = null;
    target.containerText = null;
    target.name = null;
    target.position = null;
    target.icon = null;
    target.content = null;
    target.mStateIndicator = null;
    target.mLightV = null;
  }
}
