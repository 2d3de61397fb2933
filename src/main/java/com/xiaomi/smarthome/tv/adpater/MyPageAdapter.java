/*
 * Pager adapter that shows one TabFragment per room menu of the current home. Each fragment's tag
 * is its menu name, and all add, attach and detach steps are batched into one FragmentTransaction
 * that finishUpdate commits and executes. setData either starts from the first data, using its
 * current home or else the first home, or compares new data with the old. If the menus, ignoring
 * "settings", and the room count are unchanged, existing fragments get new device lists in place;
 * otherwise menus are replaced and the pager rebuilds. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged re-instantiates all pages.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.fragment.TabFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPageAdapter extends PagerAdapter {

    private static final String TAG = "MyPageAdapter";
    private static final String SETTING_STR = "settings";
    private Context mContext;
    /**
     * The page now shown; only this fragment has menu visibility and the user-visible hint set to
     * true.
     */
    private TabFragment mCurrentPrimaryItem;
    /**
     * Transaction shared by instantiateItem, destroyItem and setPrimaryItem during one update
     * pass; null when nothing is pending.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * Page names in order, with "settings" removed; page i's fragment tag is mMenus.get(i).
     */
    private List<String> mMenus = new ArrayList<>();
    /**
     * Fragments currently instantiated, keyed by tag; destroyItem removes entries so key events go
     * only to live pages.
     */
    private Map<String, TabFragment> fragmentMap = new HashMap<>();
    private String mCurrentHomeId = "";
    private IotData mData;
    private final FragmentManager mFragmentManager;

    public MyPageAdapter(FragmentManager fragmentManager, Context context) {
        mFragmentManager = fragmentManager;
        mContext = context;
    }

    /**
     * Gives the new fragment the room device list at the same index as its menu, so menus and room
     * lists must line up by position.
     */
    private TabFragment getItem(int position) {
        String tag = makeFragmentTag(position);
        String menuName = position < mMenus.size() ? mMenus.get(position) : "";
        List<Device> devices = mData.getRoomDevices(mCurrentHomeId).get(position);
        TabFragment tab = TabFragment.newDeviceInstance(mContext, devices, tag, menuName);
        tab.setRetainInstance(true);
        return tab;
    }

    /**
     * Left empty; the transaction is opened lazily by whichever step first needs it.
     */
    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        String tag = makeFragmentTag(position);
        // A fragment found by tag keeps its state: it is reattached and given a fresh copy of its
        // room's devices instead of being recreated.
        TabFragment fragment = (TabFragment) mFragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, tag);
        } else {
            fragment.onNewDeviceDataArrived(new ArrayList<Device>(mData.getRoomDevices(mCurrentHomeId).get(position)));
            mCurTransaction.attach(fragment);
        }
        fragmentMap.put(tag, fragment);
        // New pages start hidden; only setPrimaryItem makes a page visible.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    /**
     * Tags are menu names, so a page keeps its fragment when its position moves but its name stays
     * the same.
     */
    private String makeFragmentTag(int position) {
        return mMenus.get(position);
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the pager drop every page on notifyDataSetChanged and call
        // instantiateItem again.
        return super.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (fragment != null) {
            fragmentMap.remove(fragment.getTag());
            // Detach rather than remove keeps the fragment in the FragmentManager, so
            // findFragmentByTag can return it later.
            mCurTransaction.detach(fragment);
        }
    }

    public TabFragment getFragment(String tag) {
        return fragmentMap.get(tag);
    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        TabFragment fragment = (TabFragment) object;
        // Switching pages hides the old fragment and shows the new one, also attaching the new one
        // in the pending transaction.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.attach(fragment);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Committing and executing at once lets the fragments create their views before
            // isViewFromObject compares them; exceptions from executing are ignored.
            mCurTransaction.commit();
            mCurTransaction = null;
            try {
                mFragmentManager.executePendingTransactions();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((TabFragment) object).getView() == view;
    }

    /**
     * The page count is the number of room device lists for the home; it is 0 for null data or a
     * missing list.
     */
    private int getCount(IotData data, String homeId) {
        if (data == null) {
            return 0;
        } else {
            return data.getRoomDevices(homeId) != null ? data.getRoomDevices(homeId).size() : 0;
        }
    }

    @Override
    public int getCount() {
        return getCount(mData, mCurrentHomeId);
    }

    public void selectFirstChild() {
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.selectFirstChild();
        }
    }

    public boolean checkLeftEdgeOutScreen() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.checkLeftEdgeOutScreen();
        }
        return false;
    }

    public int getCurrentContainerCount() {
        if (mCurrentPrimaryItem != null) {
            return mCurrentPrimaryItem.getCurrentContainerCount();
        }
        return 0;
    }

    /**
     * Finds the page's fragment through the live map and returns false when that page is not
     * instantiated.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event, int position) {
        TabFragment fragment = getFragment(makeFragmentTag(position));
        if (fragment != null) {
            return fragment.dispatchKeyEvent(keyCode, event);
        }
        return false;
    }

    public void onVisible() {
        if (mCurrentPrimaryItem != null) {
            mCurrentPrimaryItem.onVisible();
        }
    }

    public TabFragment getCurrentFragment() {
        return mCurrentPrimaryItem;
    }

    /**
     * Returns true when the adapter was cleared, initialized, or updated in place, and false when
     * the pager was rebuilt or the new data had no current home. If the first data has no home at
     * all, mData is kept without menus, and the next call goes through dispatchDiff.
     */
    public boolean setData(IotData data) {
        if (data != null) {
            if (this.mData != null) {
                return dispatchDiff(data);
            } else {
                this.mData = data;
                Home home = data.getCurrentHome();
                if (home == null) {
                    List<Home> homes = data.getHomes();
                    if (homes != null && homes.size() > 0) {
                        home = homes.get(0);
                    }
                }
                if (home != null) {
                    String homeId = home.getId();
                    setMenus(data.getMenus(homeId));
                    mCurrentHomeId = homeId;
                    notifyDataSetChanged();
                }
            }
        } else {
            // Clearing resets menus and home so getCount returns 0 and the pager empties.
            this.mData = null;
            this.mMenus = new ArrayList<>();
            this.mCurrentHomeId = "";
            notifyDataSetChanged();
        }
        return true;
    }

    private boolean dispatchDiff(IotData newData) {
        // New data without a current home is ignored and mData is left unchanged.
        if (newData == null || newData.getCurrentHome() == null) {
            return false;
        }
        String newHomeId = newData.getCurrentHome().getId();
        // Copies are made so "settings" can be dropped before comparing; old ["living",
        // "settings"] and new ["living"] count as equal.
        List<String> newMenus = new ArrayList<>(newData.getMenus(newHomeId));
        List<String> oldMenus = new ArrayList<>(mData.getMenus(mCurrentHomeId));
        if (newMenus.contains(SETTING_STR)) {
            newMenus.remove(SETTING_STR);
        }
        if (oldMenus.contains(SETTING_STR)) {
            oldMenus.remove(SETTING_STR);
        }
        // The old count must be read before mData is replaced.
        int oldCount = getCount(mData, mCurrentHomeId);
        mData = newData;
        // The room count must also match because page i reads room list i.
        if (newMenus.equals(oldMenus)
                && oldCount == getCount(newData, newHomeId)) {
            mCurrentHomeId = newHomeId;
            for (int i = 0; i <= newMenus.size() - 1; ++i) {
                String menu = newMenus.get(i);
                TabFragment fragment = getFragment(makeFragmentTag(i));
                if (fragment != null) {
                    // A tag that differs from the menu, or a fragment that is not a device tab, is
                    // only logged and that page is left as it is.
                    if (!fragment.getCustomTag().equals(menu)) {
                        logUnExcepted("assert fragment tag == menu");
                    }
                }
                if (fragment != null) {
                    if (fragment.isDeviceTab()) {
                        fragment.onNewDeviceDataArrived(
                                newData.getRoomDevices(mCurrentHomeId).get(i));
                    } else {
                        logUnExcepted("except device fragment");
                    }
                }
            }
            return true;
        } else {
            // Any change in menus or count replaces the menus and rebuilds every page.
            setMenus(newData.getMenus(newHomeId));
            mCurrentHomeId = newHomeId;
            notifyDataSetChanged();
        }
        return false;
    }

    /**
     * Copies the menus and removes "settings"; remove(Object) drops only its first occurrence.
     */
    private void setMenus(List<String> menus) {
        if (mMenus == null) {
            mMenus = new ArrayList<>();
        }
        mMenus.clear();
        mMenus.addAll(menus);
        if (mMenus.contains(SETTING_STR)) {
            mMenus.remove(SETTING_STR);
        }
    }

    private void logUnExcepted(String tag) {
        SmartHomeLog.e(TAG, tag);
    }

}
