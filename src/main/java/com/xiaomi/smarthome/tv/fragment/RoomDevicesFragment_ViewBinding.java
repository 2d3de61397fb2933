/*
 * Fills the fragment's grid and empty-tip fields from the inflated view by id, and
 * Utils.findRequiredViewAsType checks each found view's type. unbind nulls both fields and the
 * stored target.
 */
package com.xiaomi.smarthome.tv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.FadingEdgeVerticalGridView;

public class RoomDevicesFragment_ViewBinding implements Unbinder {
  private RoomDevicesFragment target;

  public RoomDevicesFragment_ViewBinding(RoomDevicesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_devices_list, "field 'mRecyclerView'", FadingEdgeVerticalGridView.class);
    target.mNoDevicesTip = Utils.findRequiredViewAsType(source, R.id.no_devices_in_room, "field 'mNoDevicesTip'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomDevicesFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mNoDevicesTip = null;
  }
}
