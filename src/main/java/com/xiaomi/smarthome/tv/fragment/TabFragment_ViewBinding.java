/*
 * Binds three required views from the inflated root onto TabFragment's fields, and on unbind
 * clears them again. Binding fails at once if any of the views is missing or has the wrong type.
 */
package com.xiaomi.smarthome.tv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.ScaleRecyclerView;

public class TabFragment_ViewBinding implements Unbinder {
    private TabFragment target;

    public TabFragment_ViewBinding(TabFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent or the view cannot be cast.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecyclerView'", ScaleRecyclerView.class);
        target.mNoDevicesTip = Utils.findRequiredViewAsType(source, R.id.no_devices_in_room, "field 'mNoDevicesTip'", TextView.class);
        target.mRoomNameV = Utils.findRequiredViewAsType(source, R.id.room_txt, "field 'mRoomNameV'", TextView.class);
    }

    @Override
    public void unbind() {
        TabFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mNoDevicesTip = null;
        target.mRoomNameV = null;
    }
}
