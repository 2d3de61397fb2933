/*
 * Feeds a pager with one RoomDevicesFragment per room of the current home, taking room names and
 * device lists from an IotData snapshot. setData adopts the first snapshot, using the current home
 * or else the first home. It hands later snapshots to dispatchDiff, which rebuilds every page when
 * the menus or room count changed and otherwise pushes new device lists into live fragments. Pages
 * are tagged by room name in the FragmentManager and in fragmentMap. instantiateItem, destroyItem
 * and setPrimaryItem queue work on one shared transaction that finishUpdate commits and runs at
 * once.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.fragment.RoomDevicesFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "RoomPagerAdapter";

    private Context mContext;

    /**
     * Fragment last passed to setPrimaryItem, or null before that; the half-screen flag and the
     * forwarding getters and actions below act only on it.
     */
    private RoomDevicesFragment mCurrentPrimaryItem;
    /**
     * Room names of the current home; entry i is both the room name and the fragment tag of page
     * i, so two rooms with the same name would resolve to one fragment.
     */
    private List<String> mMenus = new ArrayList<>();
    /**
     * Live pages by tag: filled in instantiateItem, emptied in destroyItem, and read by
     * getFragment and dispatchDiff.
     */
    private Map<String, RoomDevicesFragment> fragmentMap = new HashMap<>();
    private String mCurrentHomeId = "";
    private FragmentManager mFragmentManager;
    /**
     * Shared by one pager update pass; each user begins it lazily, and finishUpdate commits it and
     * sets it back to null.
     */
    private FragmentTransaction mCurTransaction;

    /**
     * Kept so each fragment gets the latest value when it becomes primary.
     */
    private boolean mHalfScreen = true;
    private IotData mData;

    public RoomPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.mFragmentManager = fragmentManager;
        this.mContext = context;
    }

    private void setMenus(List<String> menus) {
        if (mMenus == null) {
            mMenus = new ArrayList<>();
        }
        mMenus.clear();
        mMenus.addAll(menus);
    }

    public RoomDevicesFragment getCurrentFragment() {
        return this.mCurrentPrimaryItem;
    }

    /**
     * Indexes the menus, so a position past the menu list throws even when getCount, which counts
     * device lists rather than menus, allows it.
     */
    private String makeFragmentTag(int position) {
        return mMenus.get(position);
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, which is how a
     * menu or room count change rebuilds the pager.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return getCount(mData, mCurrentHomeId);
    }

    /**
     * Page count is the size of the home's room device list; it is 0 when the data or that list is
     * null.
     */
    private int getCount(IotData iotData, String targetHomeId) {
        if (iotData == null) {
            return 0;
        }

        return iotData.getRoomDevices(targetHomeId) == null ? 0 :
                iotData.getRoomDevices(targetHomeId).size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((RoomDevicesFragment) object).getView() == view;
    }

    /**
     * Left empty because transactions are begun on demand by the methods that need one.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
    }

    /**
     * Builds a new fragment from the room name and device list at this position; mData must be
     * non-null here. setRetainInstance keeps the instance across configuration changes.
     */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        RoomDevicesFragment fragment;
        String fragmentTag = makeFragmentTag(position);
        String roomName;
        if (position < mMenus.size()) {
            roomName = mMenus.get(position);
        } else {
            roomName = "";
        }
        List<Device> list = mData.getRoomDevices(mCurrentHomeId).get(position);
        fragment = new RoomDevicesFragment(mContext, list, fragmentTag, roomName, position);
        fragment.setRetainInstance(true);
        return fragment;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        String fragmentTag = makeFragmentTag(position);

        // A fragment already held by the FragmentManager under this tag, also one the system
        // recreated, gets its room name and a copy of the current device list instead of being
        // recreated, and is attached again if it was detached.
        RoomDevicesFragment fragment = (RoomDevicesFragment) mFragmentManager
                .findFragmentByTag(fragmentTag);
        // No fragment exists under this tag, so a new one is created and added to the container in
        // the shared transaction.
        if (null == fragment) {
            fragment = (RoomDevicesFragment) getItem(position);
            mCurTransaction.add(container.getId(), fragment, fragmentTag);
        } else {
            fragment.setRoomName(mMenus.get(position));
            fragment.onNewDeviceDataArrived(new ArrayList(mData.getRoomDevices(mCurrentHomeId).get(position)));
            mCurTransaction.attach(fragment);
        }
        // Recorded so getFragment and dispatchDiff can reach the page by its tag.
        fragmentMap.put(fragmentTag, fragment);
        // Pages other than the primary start hidden; setPrimaryItem turns on the chosen one.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * Detaches rather than removes, so the fragment stays in the FragmentManager under its tag and
     * instantiateItem can reattach it; only the map entry is dropped.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        if (fragment != null) {
            fragmentMap.remove(fragment.getTag());
            mCurTransaction.detach(fragment);
        }
    }

    /**
     * Commits and executes synchronously so the added or attached fragments exist before the pager
     * continues; any exception from executing is swallowed.
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commit();
            mCurTransaction = null;
            try {
                mFragmentManager.executePendingTransactions();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Moves the visibility and menu flags from the old primary to the new one, passes the
     * half-screen flag and attaches the new fragment in case it was detached; repeating the same
     * fragment does nothing.
     */
    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        RoomDevicesFragment fragment = (RoomDevicesFragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setHalfScreen(mHalfScreen);
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);

                if (this.mCurTransaction == null) {
                    this.mCurTransaction = this.mFragmentManager.beginTransaction();
                }
                this.mCurTransaction.attach(fragment);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    /**
     * Sends the key to the live fragment tagged with the room name at currentItem; returns false
     * when that page is not live.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event, int currentItem) {
        boolean r = false;
        RoomDevicesFragment fragment = getFragment(makeFragmentTag(currentItem));
        if (fragment != null) {
            r = fragment.dispatchKeyEvent(keyCode, event);
        }
        return r;
    }

    public String getCurrentRoomName() {
        String roomName = "";
        if (mCurrentPrimaryItem != null) {
            roomName = mCurrentPrimaryItem.getRoomName();
        }
        return roomName;
    }

    public RoomDevicesFragment getFragment(String fragmentTag) {
        return fragmentMap.get(fragmentTag);
    }

    public void setHalfScreen(boolean isHalf) {
        mHalfScreen = isHalf;
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.setHalfScreen(mHalfScreen);
        }
    }

    public int getCurrentContainerCount() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.getCurrentContainerCount();
        }

        return 0;
    }

    public boolean checkLeftEdgeOutScreen() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.checkLeftEdgeOutScreen();
        }

        return false;
    }

    public void onVisible() {
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.onVisible();
        }
    }

    /**
     * Returns false only when a later snapshot has no current home or forces a rebuild; the first
     * snapshot, null, and in-place updates return true. Null clears the data, menus and home id
     * and empties the pager.
     */
    public boolean setData(IotData data) {

        if (data != null) {
            if (mData != null) {
                return dispatchDiff(data);
            } else {
                mData = data;
                Home currentHome = data.getCurrentHome();
                if (currentHome == null) {
                    List<Home> homes = data.getHomes();
                    if (homes != null && homes.size() > 0) {
                        currentHome = homes.get(0);
                    }
                }

                // With no home found, mData is kept but the menus and home id are not set and the
                // pager is not notified.
                if (currentHome != null) {
                    String newHomeId = currentHome.getId();
                    setMenus(data.getMenus(newHomeId));
                    mCurrentHomeId = newHomeId;
                    notifyDataSetChanged();
                }
            }
        } else {
            mData = null;
            mMenus = new ArrayList<>();
            mCurrentHomeId = "";
            notifyDataSetChanged();
        }

        return true;
    }

    /**
     * Example: old menus [A, B] with 2 rooms and new menus [A, B] with 2 rooms update each live
     * page and return true, while new menus [A, B, C] reset the menus, call notifyDataSetChanged
     * and return false.
     */
    private boolean dispatchDiff(IotData iotData) {
        boolean isDispatched = false;
        // A snapshot without a current home is ignored and mData keeps the previous snapshot.
        if (iotData == null || iotData.getCurrentHome() == null) {
            return isDispatched;
        }

        String newHomeId = iotData.getCurrentHome().getId();
        List<String> list = new ArrayList<>(iotData.getMenus(newHomeId));
        // The old menus and count are read before mData is replaced.
        List<String> currentList = new ArrayList<>(mData.getMenus(mCurrentHomeId));
        int currentCount = getCount(mData, mCurrentHomeId);
        mData = iotData;

        // The old count comes from the old data, the new count from the new data.
        if (!list.equals(currentList) || currentCount != getCount(iotData, newHomeId)) {
            setMenus(iotData.getMenus(newHomeId));
            mCurrentHomeId = newHomeId;
            notifyDataSetChanged();
            return isDispatched;
        }

        // Same layout, so there is no rebuild: only pages in fragmentMap get their new device list
        // now, and the others get theirs when instantiateItem runs.
        mCurrentHomeId = newHomeId;
        for (int i = 0; i <= list.size() - 1; i++) {
            String menuName = list.get(i);
            RoomDevicesFragment fragment = getFragment(makeFragmentTag(i));
            // A mismatch between the fragment's own tag and the menu name is only logged, and the
            // update still goes ahead.
            if (fragment != null && !fragment.getCustomTag().equals(menuName)) {
                logUnExcepted("assert fragment tag == menu");
            }
            if (fragment != null) {
                if (fragment.isDeviceTab()) {
                    List<Device> devices = mData.getRoomDevices(mCurrentHomeId).get(i);
                    fragment.onNewDeviceDataArrived(devices);
                } else {
                    logUnExcepted("except device fragment");
                }
            }
        }
        isDispatched = true;
        return isDispatched;
    }

    public void selectFirstChild() {
        if (mCurrentPrimaryItem != null) {
            SmartHomeLog.d(TAG, "firstRefresh, selectFirstChild");
            mCurrentPrimaryItem.selectFirstChild();
        }
    }

    private void logUnExcepted(String msg) {
        SmartHomeLog.e(TAG, msg);
    }

}
