/*
 * Shows a menu as a stack of full-height popup windows, each holding a MenuListView, with the
 * first one at the left edge. Clicking an item that has a submenu opens another popup to the right
 * of those already open; other clicks go to the caller's listener. Each popup is pushed when shown
 * and popped from onDismiss, so the stack tracks the open popups.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.MenuRes;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.weltelor.camera.R;

import java.util.Stack;

public class SideMenu implements PopupWindow.OnDismissListener {
    private static final String TAG = "SideMenu";

    private Menu mMenu;
    private OnMenuItemClickListener mListener = null;
    /**
     * Open popups with the innermost on top; the stack's size decides isShowing and the x offset
     * of the next popup.
     */
    private Stack<PopupWindow> mExpendMenus = new Stack<>();
    private Context mContext;
    private String mDid;

    /**
     * Every MenuListView reports to this proxy, and items with submenus return true here without
     * ever reaching mListener.
     */
    private OnMenuItemClickListener mProxyListener = new OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClicked(MenuItem menuItem) {
            if (menuItem.hasSubMenu()) {
                showMenu(menuItem.getSubMenu());
                return true;
            }
            if (mListener != null) {
                return mListener.onMenuItemClicked(menuItem);
            }
            return false;
        }
    };

    public SideMenu(Context context, String did) {
        mContext = context;
        mDid = did;
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    /**
     * MenuBuilder items are MenuItemImpl, which lets MenuListView find the exclusive checked item.
     */
    public void setMenuRes(@MenuRes int res) {
        MenuBuilder menu = new MenuBuilder(mContext);
        new SupportMenuInflater(mContext).inflate(res, menu);
        setMenu(menu);
    }

    private PopupWindow createMenuWindow(Menu menu) {
        MenuListView recyclerView = new MenuListView(mContext, menu, mDid);
        recyclerView.setOnMenuItemClickListener(mProxyListener);
        recyclerView.setFocusable(false);

        // The popup is 120 or 150 dp wide depending on the current server's region, takes the full
        // height and is focusable.
        PopupWindow popupWindow = new PopupWindow(recyclerView, dp2px(ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer()) ? 120 : 150), ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.SideMenuAnim);
        return popupWindow;
    }

    private static int dp2px(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics());
    }

    private void showMenu(Menu menu) {
        PopupWindow menuWindow = createMenuWindow(menu);
        int x = 0;
        // Sums the widths of the open popups so the new one starts at their right edge, e.g. one
        // 150 dp popup puts the next at x = 150 dp converted to pixels.
        for (int i = 0, l = mExpendMenus.size(); i < l; i++) {
            x += mExpendMenus.get(i).getContentView().getMeasuredWidth();
        }
        menuWindow.showAtLocation(menuWindow.getContentView(), Gravity.NO_GRAVITY, x, 0);
        mExpendMenus.push(menuWindow);
    }

    public boolean isShowing() {
        return !mExpendMenus.isEmpty();
    }

    public void show() {
        if (isShowing()) {
            SmartHomeLog.w(TAG, "show: already showing, skip");
            return;
        }
        // mMenu must be set through setMenu or setMenuRes before this call.
        showMenu(mMenu);
    }

    public void dismiss() {
        // The loop never pops by itself; it ends only because each dismissed window calls
        // onDismiss, which pops that window.
        while (!mExpendMenus.isEmpty()) {
            PopupWindow menuWindow = mExpendMenus.peek();
            menuWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Pops the top entry whichever window fired; this matches when windows close innermost
        // first, as they do in dismiss.
        if (!mExpendMenus.isEmpty())
            mExpendMenus.pop();
    }

    public interface OnMenuItemClickListener {
        // callback when menu item clicked, return true if click consumed.
        boolean onMenuItemClicked(MenuItem item);
    }
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mListener = listener;
    }
}
