/*
 * Binds the devices of a room to DeviceTabView rows and tracks which device has focus. The focus
 * is remembered mainly by device id (mFocusItemDid), with focusPosition as a cached index. When a
 * row gains focus, its id is recorded and the cache is cleared, and getFocusPosition rebuilds the
 * cache by scanning the list. Devices whose did is null use "camera" as both view tag and focus
 * id. Row views stop refreshing when they are detached or recycled.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.fragment.RoomDevicesFragment;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerDeviceAdapter extends RecyclerAdapterBase<RecyclerDeviceAdapter.MyViewHolder, Device> {
    private static final String TAG = "RecyclerDeviceAdapter";
    /**
     * Used as the tag and focus id of devices that have no did; getFocusPosition and setFocusIndex
     * use the same "camera" literal.
     */
    public static final String CAMERA_TAG = "camera";

    private List<Device> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Cached index of the focused device; -1 means either not computed yet or no focused device.
     */
    public int focusPosition = -1;
    private String mFocusItemDid = "";

    private RoomDevicesFragment.DeviceItemFocusListener mItemFocusListener = null;

    public RecyclerDeviceAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public List<Device> getData() {
        return mData;
    }

    public String getFocusItemDid() {
        return mFocusItemDid;
    }

    /**
     * Returns the cache when set; otherwise it finds the id in the list. Example: with
     * mFocusItemDid "camera" and data [device "a", device with null did], index 1 is found and
     * cached.
     */
    public int getFocusPosition() {
        if (focusPosition != -1) {
            return focusPosition;
        }
        if (TextUtils.isEmpty(mFocusItemDid)) {
            SmartHomeLog.d(TAG, "focus device item pos is " + -1);
            focusPosition = -1;
            return -1;
        }
        int pos = -1;
        for (int i = 0; i < mData.size(); i++) {
            Device device = mData.get(i);
            // A null did is compared as "camera", the same key bindDevices uses as the tag.
            if (mFocusItemDid.equals(device.did == null ? "camera" : device.did)) {
                pos = i;
                break;
            }
        }
        focusPosition = pos;
        SmartHomeLog.d(TAG, "focus device item pos is " + pos);
        return focusPosition;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Redraws only the first row whose did equals the given one. An unknown did does nothing.
     */
    public void refreshItem(String did) {
        int index = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(did, mData.get(i).getDid())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Copies the items into the adapter's own list. It does not notify the RecyclerView itself.
     */
    @Override
    public void setData(List<Device> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * A negative index clears the focused id. An index past the end sets focusPosition but keeps
     * the previous id. Example: with 3 devices, setFocusIndex(5) leaves focusPosition at 5.
     */
    public void setFocusIndex(int index) {
        focusPosition = index;
        if (focusPosition < 0) {
            this.mFocusItemDid = "";
        } else if (!(mData == null || mData.size() <= focusPosition)) {
            this.mFocusItemDid = mData.get(index).did == null ? "camera" : mData.get(index).did;
        }
    }

    public void setItemFocusListener(RoomDevicesFragment.DeviceItemFocusListener l) {
        mItemFocusListener = l;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.d("jcj9", "onBindViewHolder: 验证是否重用了");
        Log.d("jcj9", "onBindViewHolder: 重用了" + holder.itemView.getTag());
        Log.d("jcj9", "onBindViewHolder: 放到了" + mData.get(position).getName());
        holder.bindDevices(mData.get(position));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("jcj9", "onCreateViewHolder");
        View itemView = View.inflate(mContext, R.layout.device_tab_view, null);
        return new MyViewHolder(itemView);
    }

    /**
     * Stops the row's refreshing as soon as it leaves the screen, not only when it is recycled.
     */
    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        View view = holder.itemView;
        if (view instanceof DeviceTabView) {
            ((DeviceTabView) view).stopRefresh();
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        Log.d("jcj9", "onViewRecycled: " + holder.itemView.getTag() + ", position: " + holder.getAdapterPosition());
        View view = holder.itemView;
        if (view instanceof DeviceTabView) {
            ((DeviceTabView) view).stopRefresh();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The tag set here is what the focus listener stores as the focused id. The layout root
         * must be a DeviceTabView for the cast below.
         */
        public void bindDevices(final Device device) {
            if (device.getDid() != null) {
                itemView.setTag(device.getDid());
            } else {
                itemView.setTag(CAMERA_TAG);
            }
            ((DeviceTabView) itemView).setDevice(device);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Records the id and clears the cached index, so the next getFocusPosition
                        // call scans for this device again.
                        mFocusItemDid = (String) itemView.getTag();
                        focusPosition = -1;
                        SmartHomeLog.d("adapter", "focus ");
                    } else {
                        SmartHomeLog.d("adapter", "unfocus ");
                    }
                    if (itemView instanceof DeviceTabView) {
                        ((DeviceTabView) itemView).onFocus(hasFocus);
                    }
                }
            });
        }
    }
}
