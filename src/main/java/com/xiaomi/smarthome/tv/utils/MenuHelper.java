/*
 * Holds one screen's slide menu, tab holder, vertical pager and activity in static fields so key
 * handling and other screens can drive the menu without passing references around. attach must run
 * before anything else does work: every public entry point except getCurrentRoomName and
 * setMenuHolderVisible checks that all four are set, and otherwise does nothing or returns false.
 * detach clears all four. dispatchKeyEvent is the main path: Up or Down opens the menu when the
 * current pager page is empty, Back either returns the menu to its "all" selection or closes the
 * app, and other keys go to the menu itself.
 */
package com.xiaomi.smarthome.tv.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.smarthome.tv.ui.TVBaseActivity;
import com.xiaomi.smarthome.tv.ui.view.SlideMenu;
import com.xiaomi.smarthome.tv.ui.view.tab.MenuTabView;
import com.xiaomi.smarthome.tv.ui.view.viewpager.VerticalViewPager;

public class MenuHelper {
    @SuppressLint("StaticFieldLeak")
    private static SlideMenu sMenu;
    @SuppressLint("StaticFieldLeak")
    private static MenuTabView sMenuHolder;
    private static VerticalViewPager sViewPager;
    @SuppressLint("StaticFieldLeak")
    private static TVBaseActivity sActivity;

    private MenuHelper() {
    }

    public static void attach(TVBaseActivity activity, SlideMenu slideMenu, VerticalViewPager viewPager, MenuTabView menuHolder) {
        sActivity = activity;
        sMenu = slideMenu;
        sViewPager = viewPager;
        sMenuHolder = menuHolder;
    }

    public static void detach() {
        sMenu = null;
        sMenuHolder = null;
        sViewPager = null;
        sActivity = null;
    }

    /**
     * Returns true when the key was consumed. Up and Down open the menu only if shouldShow agrees;
     * otherwise they fall through to the menu. Back while the menu is open is always consumed. If
     * "all" is already selected, or the menu has no such entry, the activity stack is finished;
     * otherwise Back only moves the selection to "all".
     */
    public static boolean dispatchKeyEvent(int code) {
        if (!isValid()) {
            return false;
        }
        if (code == KeyEvent.KEYCODE_DPAD_DOWN || code == KeyEvent.KEYCODE_DPAD_UP) {
            if (shouldShow()) {
                show();
                return true;
            }
        } else if (isShow() && code == KeyEvent.KEYCODE_BACK) {
            if (sMenu.isAll() || !sMenu.hasAll()) {
                finishApp();
            } else {
                sMenu.selectAll();
            }
            return true;
        }
        return sMenu.dispatchKeyEvent(code);
    }

    private static void finishApp() {
        // Other activities are popped before this one finishes, so Back from the menu leaves the
        // app instead of revealing an earlier screen.
        sActivity.popAllActivity(sActivity);
        sActivity.finish();
    }

    /**
     * Works without attach: with no menu it reports "Other".
     */
    public static String getCurrentRoomName() {
        if (sMenu != null && sMenu.isAll()) {
            return "All";
        } else {
            return "Other";
        }
    }

    private static void goHome() {
        Intent localIntent = new Intent(Intent.ACTION_MAIN, null);
        localIntent.addCategory(Intent.CATEGORY_HOME);
        sActivity.startActivity(localIntent);
    }

    public static void hide() {
        if (!isValid()) {
            return;
        }
        // Transition animations need API 19; on older versions the state changes without
        // animation.
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(sMenu);
        }
        sMenu.close();
        // Closing the menu makes the tab holder visible and selected again; show clears the
        // selection.
        sMenuHolder.setVisibility(View.VISIBLE);
        sMenuHolder.setSelected(true);
    }

    public static boolean isShow() {
        if (!isValid()) {
            return false;
        }
        return sMenu.isShow();
    }

    private static boolean isValid() {
        return sActivity != null && sMenu != null && sMenuHolder != null && sViewPager != null;
    }

    public static void setMenuHolderVisible(boolean visible) {
        if (sMenuHolder != null) {
            sMenuHolder.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static boolean shouldShow() {
        // True only when attached, the menu is not already open, and the current pager container
        // holds no child views.
        return isValid() && !isShow() && sViewPager.getCurrentContainerChildCount() == 0;
    }

    public static void show() {
        if (!isValid()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            TransitionManager.beginDelayedTransition(sMenu);
        }
        sMenu.show();
        sMenuHolder.setSelected(false);
    }
}
