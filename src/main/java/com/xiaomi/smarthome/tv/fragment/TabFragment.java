/*
 * A fragment that shows one tab of items in a focus-scaling grid for a TV screen.
 * newDeviceInstance stores the tab type and tag in the arguments bundle and hands the adapter and
 * room name straight to the instance's fields. Grid setup waits in lazyLoad until the views are
 * bound (onActivityCreated) and the tab is visible (setUserVisibleHint); flags make it run once
 * per view and are reset in onDestroyView. Each time scrolling settles, a delayed runnable checks
 * whether the first child has reached the left screen edge, and hides or shows the side menu
 * through MenuHelper. New device lists arrive through onNewDeviceDataArrived, which applies either
 * a DiffUtil diff or a full refresh.
 */
package com.xiaomi.smarthome.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.smarthome.core.utils.ActivityUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerAdapterBase;
import com.xiaomi.smarthome.tv.adpater.RecyclerDeviceAdapter;
import com.xiaomi.smarthome.tv.callback.DevicesDiffCallback;
import com.xiaomi.smarthome.tv.copyfromleanback.GridLayoutManager;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.ScaleRecyclerView;
import com.xiaomi.smarthome.tv.utils.MenuHelper;
import com.xiaomi.smarthome.tv.utils.UiUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class TabFragment extends Fragment {
    /**
     * Argument key for the custom tag that getCustomTag and toString return.
     */
    private static final String TAG = "tag";
    /**
     * TAB_TYPE is the argument key; DEVICE and SCENE are the values it may hold.
     */
    private static final String TAB_TYPE = "tab_type";
    private static final String DEVICE = "tab_device";
    private static final String SCENE = "tab_scene";
    /**
     * Reset in onDestroyView, so a recreated view runs the grid setup again.
     */
    protected boolean mIsLazyLoaded = false;//是否进行过懒加载
    @BindView(R.id.recycler)
    ScaleRecyclerView mRecyclerView;

    @BindView(R.id.no_devices_in_room)
    TextView mNoDevicesTip;

    @BindView(R.id.room_txt)
    TextView mRoomNameV;
    View mRoot;

    private RecyclerAdapterBase mAdapter;
    /**
     * Set in onActivityCreated, after ButterKnife has bound the views that lazyLoad touches.
     */
    private boolean mIsPrepared = false;
    private String mRoomName = "";

    private void notifyAdapterChanged() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Called from both onActivityCreated and setUserVisibleHint because either may come last;
     * setup happens only once both conditions hold, and at most once per view.
     */
    private void lazyLoad() {
        if (!getUserVisibleHint() || !mIsPrepared || mIsLazyLoaded) {
            return;
        }
        // 因为 lazyLoad() 里面有操作View的代码，需要在进行懒加载之前，做一次View是否准备好的判断。

        GridLayoutManager manager = new GridLayoutManager(mRecyclerView);
        // Scene tabs get a 5dp item margin and every other type gets 24dp; a missing tab-type
        // argument counts as DEVICE.
        if (getTabType().equals(SCENE)) {
            manager.setItemMargin(UiUtils.dip2px(getContext(), 5));
        } else {
            manager.setItemMargin(UiUtils.dip2px(getContext(), 24));
        }
        manager.setGravity(Gravity.CENTER_VERTICAL);
        manager.setPruneChild(false);
        manager.setFocusOutAllowed(true, true);
        mRecyclerView.setFocusScrollStrategy(1);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        //使用自定义监听来进行菜单的控制
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mRecyclerView != null) {
                        mRecyclerView.removeCallbacks(mCheckPositionRunnable);
                        mRecyclerView.postDelayed(mCheckPositionRunnable, 200);
                    }
                }
            }
        });

        // A null or empty room name hides the label instead of showing blank text.
        if (!TextUtils.isEmpty(mRoomName)) {
            mRoomNameV.setText(mRoomName);
            mRoomNameV.setVisibility(View.VISIBLE);
        } else {
            mRoomNameV.setVisibility(View.GONE);
        }
        mIsLazyLoaded = true;
    }


    //检查recyclerview中第一个item是否到达屏幕左侧来确定菜单的显示与隐藏效果
    private Runnable mCheckPositionRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the check once the activity is finishing or the fragment is detached. Child 0
            // is the first attached child: an x of -12 hides the menu and an x of 48 shows it.
            // With no children attached, nothing changes.
            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                View child = mRecyclerView.getLayoutManager().getChildAt(0);
                if (child != null) {
                    int location[] = new int[2];
                    child.getLocationOnScreen(location);
                    if (location[0] <= 0) {
                        //隐藏菜单
                        MenuHelper.setMenuHolderVisible(false);
                    } else {
                        MenuHelper.setMenuHolderVisible(true);
                    }
                }
            }
        }
    };

    /**
     * The tab type (DEVICE) and the tag go into the arguments. The adapter, built over the given
     * list, and the room name are set only as instance fields.
     */
    public static TabFragment newDeviceInstance(Context context, List<Device> datas, String tag, String roomName) {
        TabFragment fragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAB_TYPE, DEVICE);
        bundle.putString(TAG, tag);
        fragment.setArguments(bundle);

        RecyclerDeviceAdapter adapter = new RecyclerDeviceAdapter(context);
        adapter.setData(datas);
        fragment.setAdapter(adapter);
        fragment.setRoomName(roomName);
        return fragment;
    }

    public boolean checkLeftEdgeOutScreen() {
        if (mRecyclerView != null) {
            return mRecyclerView.checkLeftEdgeOutScreen();
        }
        return false;
    }

    /**
     * Returns false while no view is bound; otherwise the recycler view decides whether it
     * consumed the key.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return mRecyclerView != null && mRecyclerView.dispatchKeyEvent(keyCode, event);
    }

    public RecyclerAdapterBase getAdapter() {
        return mAdapter;
    }

    /**
     * Returns 0 until lazyLoad has installed the layout manager, and 0 after the views are
     * unbound.
     */
    public int getCurrentContainerCount() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            return mRecyclerView.getLayoutManager().getItemCount();
        }
        return 0;
    }

    public String getCustomTag() {
        // Returns "" when there are no arguments or no tag.
        return getArguments() != null ? getArguments().getString(TAG, "") : "";
    }

    public String getTabType() {
        // Returns DEVICE when the key is missing but "" when there is no arguments bundle at all,
        // so isDeviceTab is false in that case.
        return getArguments() != null ? getArguments().getString(TAB_TYPE, DEVICE) : "";
    }

    public boolean isDeviceTab() {
        return getTabType().equals(DEVICE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag must be set before lazyLoad, or the call returns early.
        mIsPrepared = true;
        lazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.tab_layout, container, false);
        // Fills the @BindView fields through TabFragment_ViewBinding.
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags lets the next view cycle rebuild the layout manager on the new
        // views. Removing the pending check stops it from running after the view is gone.
        mIsLazyLoaded = false;
        mIsPrepared = false;
        mRecyclerView.removeCallbacks(mCheckPositionRunnable);
    }

    /**
     * Ignored when there is no adapter, when the list is null, or when this is not a device tab.
     */
    public void onNewDeviceDataArrived(List<Device> datas) {
        if (getAdapter() == null || datas == null) {
            return;
        }
        if (!getTabType().equals(DEVICE)) {
            return;
        }
        if (MenuHelper.isShow()) {
            //如果当前焦点已经处于侧边栏了，直接更新并刷新就好了
            if (mRecyclerView != null && mRecyclerView.getCurrentPos() == -1) {
                getAdapter().setData(datas);
                getAdapter().notifyDataSetChanged();
                return;
            }
        }

        // The diff is computed from the adapter's current data before setData swaps in the new
        // list. Only the changed rows are then notified.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DevicesDiffCallback(getAdapter().getData(), datas));
        getAdapter().setData(datas);
        result.dispatchUpdatesTo(getAdapter());
    }

    /**
     * Shows the empty-room tip when there are no items and the grid otherwise. Does nothing before
     * the layout manager is installed.
     */
    public void onVisible() {
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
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

    public void refreshItem(String did) {
        // Only device adapters support refreshing a single item by did; any other adapter ignores
        // it.
        if (mAdapter instanceof RecyclerDeviceAdapter) {
            ((RecyclerDeviceAdapter) mAdapter).refreshItem(did);
        }
    }

    public void refreshList() {
        try {
            // Posts the full refresh to the UI thread, so it can be called from any thread. It is
            // skipped when the activity is destroyed, and any exception thrown here is caught and
            // ignored.
            if (getAdapter() != null && !ActivityUtils.isActivityDestroyed(getActivity())) {
                getActivity().runOnUiThread(() -> {
                    notifyAdapterChanged();
                });
            }
        } catch (Exception e) {
        }
    }

    public void selectFirstChild() {
        if (mRecyclerView != null) {
            mRecyclerView.selectChildAtFirst();
        }
    }

    public void setAdapter(RecyclerAdapterBase adapter) {
        // A null adapter is ignored, keeping the previous one.
        if (adapter != null)
            mAdapter = adapter;
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    /**
     * 控制tab中布局的显示效果
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible triggers lazyLoad; becoming hidden leaves the existing setup in place.
        super.setUserVisibleHint(isVisibleToUser);
        // 判断Fragment是否对用户可见
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public String toString() {
        // The text form of the fragment is its custom tag, or "" if there is none.
        return getCustomTag();
    }
}
