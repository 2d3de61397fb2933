/*
 * Shows one room's devices as a six-column focusable grid and swaps in an empty-room tip when
 * there are no items. ButterKnife binds the grid and the tip in onCreateView, so methods that
 * touch views need that step first. onActivityCreated then builds the adapter over the held device
 * list, sets item spacing and chooses grid or tip. It refreshes the adapter at once if the grid is
 * idle, or else posts mDeviceListRefreshRunnable, which retries every 200 ms until the grid is
 * idle. The owning screen later pushes new lists, refreshes items, forwards key events and reads
 * or sets focus through the public methods.
 */
package com.xiaomi.smarthome.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.core.utils.ActivityUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;
import com.xiaomi.smarthome.tv.adpater.RecyclerAdapterBase;
import com.xiaomi.smarthome.tv.adpater.RecyclerDeviceAdapter;
import com.xiaomi.smarthome.tv.callback.DevicesDiffCallback;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.FadingEdgeVerticalGridView;
import com.xiaomi.smarthome.tv.utils.MenuHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment"})
public class RoomDevicesFragment extends Fragment {

    // Milliseconds between retries of mDeviceListRefreshRunnable while the grid is scrolling or
    // laying out.
    private static final long DATA_REFRESH_DELAY = 200;

    private static final String TAB_TYPE = "tab_type";

    private static final String DEVICE = "tab_device";

    private static final String TAG = "tag";

    private static final String SCENE = "tab_scene";

    private RecyclerDeviceAdapter mAdapter;

    @BindView(R.id.no_devices_in_room)
    TextView mNoDevicesTip;

    @BindView(R.id.home_devices_list)
    FadingEdgeVerticalGridView mRecyclerView;

    View mRoot;

    protected boolean mIsLazyLoaded = false;

    private boolean mIsPrepared = false;

    // Also used by the item decoration to find the first row, whose items get no top offset.
    public static final int ROOM_PAGE_DEVICE_COLUMN = 6;

    public interface DeviceItemFocusListener {
        public void onItemFocus(View v, int pos);
    }

    private String mRoomName = "";

    private int mTipsMarginBottom = 0;

    private boolean mHalfScreen = true;

    // Set by the constructor and replaced by each accepted onNewDeviceDataArrived; it is the list
    // given to the adapter.
    private List<Device> mDevices = null;

    // Filled by addSuggestedDevices with the real devices followed by the suggestion placeholders.
    private List<Device> mAllDevices = null;

    private int mIndex = 0;

    /** For the system to recreate a saved page; RoomPagerAdapter then hands it its devices. */
    public RoomDevicesFragment() {
    }

    // Tab type and tag go into the arguments, which survive recreation. Devices, room name and
    // index live only in fields, so an instance made by the no-argument constructor starts with
    // them at their defaults.
    public RoomDevicesFragment(Context context, List<Device> devices,
                               String tag, String roomName, int index) {
        Bundle b = new Bundle();
        b.putString(TAB_TYPE, DEVICE);
        b.putString(TAG, tag);
        setArguments(b);
        setRoomName(roomName);
        mDevices = devices;
        mIndex = index;
    }

    private void notifyAdapterDataChanged() {
        getAdapter().notifyDataSetChanged();
    }

    // Each suggestion SuggestedDevicesManager returns for the current list becomes an offline
    // placeholder Device with empty did, model and specUrn, the suggested flag, and the
    // suggestion's name and category. mDevices must be non-null, because addAll(null) throws
    // NullPointerException.
    private void addSuggestedDevices() {
        ArrayList<SuggestedDevice.DataBean> suggestedDevices = SuggestedDevicesManager.getInstance().getValidSuggestedDevices(mDevices);
        List<Device> suggestedDevice = new ArrayList<>();

        for (SuggestedDevice.DataBean device : suggestedDevices) {
            Device d = new Device();
            d.setDid("");
            d.model = "";
            d.specUrn = "";
            d.isOnline = false;
            d.name = device.getName();
            d.setSuggestedDevice(true);
            d.setType(device.getCategory());
            suggestedDevice.add(d);
        }
        mAllDevices = new ArrayList<>();
        mAllDevices.addAll(mDevices);
        mAllDevices.addAll(suggestedDevice);
    }

    // The event goes to the grid, which moves focus between cells; the result is false while no
    // grid is bound.
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        if (mRecyclerView != null) {
            return mRecyclerView.dispatchKeyEvent(event);
        }

        return false;
    }

    public RecyclerAdapterBase getAdapter() {
        return mAdapter;
    }

    // Reads the layout manager's item count, which follows the adapter; the result is 0 before the
    // views are bound.
    public int getCurrentContainerCount() {
        if (mRecyclerView != null) {
            return mRecyclerView.getLayoutManager().getItemCount();
        } else {
            return 0;
        }
    }

    // toString also returns this tag; an instance without arguments reports "".
    public String getCustomTag() {
        if (getArguments() != null) {
            return getArguments().getString(TAG, "");
        }

        return "";
    }

    public int getEmptyTipMarginBottom() {
        return mTipsMarginBottom;
    }

    public View getEmptyTipV() {
        return mNoDevicesTip;
    }

    public String getFocusedItemDid() {
        if (mAdapter != null) {
            return mAdapter.getFocusItemDid();
        }

        return "";
    }

    public int getFocusedPosition() {
        if (mAdapter != null) {
            return mAdapter.getFocusPosition();
        }

        return -1;
    }

    public VerticalGridView getRecyclerView() {
        return mRecyclerView;
    }

    public String getRoomName() {
        return mRoomName;
    }

    // The result is DEVICE when arguments exist without the key, and "" when there are no
    // arguments, so isDeviceTab is false for an instance built without arguments.
    public String getTabType() {
        if (getArguments() != null) {
            return getArguments().getString(TAB_TYPE, DEVICE);
        }

        return "";
    }

    public boolean isDeviceTab() {
        return getTabType().equals(DEVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new RecyclerDeviceAdapter(getActivity());
        mAdapter.setData(mDevices);
        setAdapter(mAdapter);
        mRecyclerView.setNumColumns(ROOM_PAGE_DEVICE_COLUMN);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(mAdapter);

        final int deviceItemOffsetBottom = getActivity().getResources().getDimensionPixelOffset(R.dimen.device_item_offset_bottom);
        final int deviceItemOffsetLeft = getActivity().getResources().getDimensionPixelOffset(R.dimen.device_item_offset_left);
        final int deviceItemOffsetTop = getActivity().getResources().getDimensionPixelOffset(R.dimen.device_item_offset_top);
        // Every item gets the bottom, left and top offsets, but adapter positions 0 to 5 (the
        // first row of six) get top 0. For example, position 4 has top 0 and position 6 keeps the
        // full top offset.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = deviceItemOffsetBottom;
                outRect.left = deviceItemOffsetLeft;
                outRect.top = deviceItemOffsetTop;
                // getChildAdapterPosition gives -1 (NO_POSITION) for a view being removed, hence
                // the lower bound.
                int position = parent.getChildAdapterPosition(view);
                if (position >= 0 && position < ROOM_PAGE_DEVICE_COLUMN) {
                    outRect.top = 0;
                }
            }
        });
        // With no item animator, data changes redraw the cells without animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setFadingEdgeLength(100);
        mRecyclerView.setVerticalFadingEdgeEnabled(true);

        // bringToFront puts whichever view is shown on top of its sibling in the parent's drawing
        // order.
        if (mAdapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mNoDevicesTip.setVisibility(View.VISIBLE);
            mNoDevicesTip.bringToFront();
        } else {
            mNoDevicesTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.bringToFront();
        }

        // Calling notifyDataSetChanged while the grid is scrolling or computing a layout can make
        // RecyclerView throw IllegalStateException, so the refresh runs now only when the grid is
        // idle; otherwise it is deferred.
        if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                !mRecyclerView.isInLayout() &&
                !mRecyclerView.isComputingLayout()) {
            if (mAdapter != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                mAdapter.notifyDataSetChanged();
            }

            // onResume and setHalfScreen use this value to lower the tip in full screen; it is
            // read only on this branch.
            mTipsMarginBottom = getResources().getDimensionPixelSize(R.dimen.room_device_list_empty_tip_margin_bottom);
        } else {
            // Removing first keeps at most one pending copy of the runnable in the queue.
            getActivity().getWindow().getDecorView().removeCallbacks(mDeviceListRefreshRunnable);
            getActivity().getWindow().getDecorView().post(mDeviceListRefreshRunnable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.room_device_pager_fragment_layout, container, false);
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending or retrying refresh so that it cannot run once the fragment is
        // destroyed.
        getActivity().getWindow().getDecorView().removeCallbacks(mDeviceListRefreshRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsLazyLoaded = false;
        mIsPrepared = false;
        mRecyclerView.removeCallbacks(mCheckPositionRunnable);
    }

    public void onNewDeviceDataArrived(List<Device> devices) {
        // Ignored before onActivityCreated has made the adapter, for a null list, and on a tab
        // that is not a device tab.
        if (getAdapter() == null || devices == null || !getTabType().equals(DEVICE)) {
            return;
        }

        DiffUtil.calculateDiff(new DevicesDiffCallback(getAdapter().getData(), devices));
        mDevices = devices;
        mAdapter.setData(devices);
        mAdapter.notifyDataSetChanged();
        // Re-decides between grid and tip from the new item count.
        onVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In full screen, the tip is lowered by the bottom margin, where MainActivity's move
        // animation and setHalfScreen leave it.
        if (mHalfScreen) {
            mNoDevicesTip.setTranslationY(0f);
        } else {
            mNoDevicesTip.setTranslationY(mTipsMarginBottom);
        }
    }

    // Decides from the layout manager's item count, so it reflects the adapter after notification;
    // nothing happens while no grid is bound.
    public void onVisible() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager().getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mNoDevicesTip.setVisibility(View.VISIBLE);
                mNoDevicesTip.bringToFront();
            } else {
                mNoDevicesTip.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.bringToFront();
            }
        }
    }

    public void refreshItem(String deviceId) {
        // mAdapter is declared as RecyclerDeviceAdapter, so this test is true whenever mAdapter is
        // non-null and works as a null check.
        if(mAdapter instanceof RecyclerDeviceAdapter){
            mAdapter.refreshItem(deviceId);
        }
    }

    // The notification is posted to the UI thread, so any thread may call this. It is skipped
    // while there is no adapter or the activity is destroyed, and any exception is discarded.
    public void refreshList() {
        try {
            if (!(getAdapter() == null) && !ActivityUtils.isActivityDestroyed(getActivity())) {
                getActivity().runOnUiThread(() -> notifyAdapterDataChanged());
            }
        } catch (Exception e) {
        }
    }

    // Acts only if position 0 already has a laid-out holder; otherwise focus and the adapter's
    // focus index stay unchanged.
    public void selectFirstChild() {
        if (mRecyclerView != null) {
            SmartHomeLog.d("tag", "firstRefresh, selectFirstChild in fragment");
            RecyclerView.ViewHolder holder =
                    mRecyclerView.findViewHolderForAdapterPosition(0);
            if (holder != null && holder.itemView != null) {
                SmartHomeLog.d("tag", "firstRefresh, do selectFirstChild");
                holder.itemView.requestFocus();
                if (mAdapter != null) {
                    mAdapter.setFocusIndex(0);
                }
            }
        }
    }

    public void setAdapter(RecyclerDeviceAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
        }
    }

    public void setFocusedPosition(int position) {
        if (mAdapter != null) {
            mAdapter.setFocusIndex(position);
        }
    }

    // The translation is applied now only while the fragment is resumed; otherwise onResume
    // applies the stored mode later.
    public void setHalfScreen(boolean halfScreen) {
        mHalfScreen = halfScreen;

        if (isResumed()) {
            if (mNoDevicesTip != null) {
                if (mHalfScreen) {
                    mNoDevicesTip.setTranslationY(0f);
                } else {
                    mNoDevicesTip.setTranslationY(mTipsMarginBottom);
                }
            }
        }

    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String toString() {
        return this.getCustomTag();
    }

    // Does nothing once the fragment is detached. It refreshes when the grid is idle, and
    // otherwise re-posts itself 200 ms later. It repeats until the grid settles, the fragment
    // detaches, or onDestroy removes it.
    private Runnable mDeviceListRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDetached()) {
                return;
            }

            if (mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                    !mRecyclerView.isInLayout() &&
                    !mRecyclerView.isComputingLayout()) {

                if (mAdapter != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                getActivity().getWindow().getDecorView().removeCallbacks(mDeviceListRefreshRunnable);
                getActivity().getWindow().getDecorView().postDelayed(mDeviceListRefreshRunnable, DATA_REFRESH_DELAY);
            }
        }
    };


    // Reads the on-screen x of the first laid-out child and hides the menu holder when x is at
    // most 0, otherwise shows it; for example, x = -20 hides it and x = 48 shows it.
    private Runnable mCheckPositionRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {

                View firstChildView = mRecyclerView.getLayoutManager().getChildAt(0);

                if (firstChildView != null) {
                    int[] position = new int[2];
                    firstChildView.getLocationOnScreen(position);

                    if (position[0] <= 0) {
                        MenuHelper.setMenuHolderVisible(false);

                    } else {
                        MenuHelper.setMenuHolderVisible(true);
                    }
                }
            }
        }
    };

    public boolean checkLeftEdgeOutScreen() {
        return false;
    }
}
