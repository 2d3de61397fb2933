/*
 * Shows warning popups, such as smoke, gas leak, water leak or lock alerts, as overlay windows
 * through CommonWindowManager. The windows are kept in a list that works as a stack. Each new
 * window is offset from the previous one, and the back key always dismisses the newest one. A
 * shared flag and a 500 ms delayed reset keep one back press from dismissing several windows at
 * once. The singleton holds the list, so show and dismiss calls from anywhere act on the same
 * stack.
 */
package com.xiaomi.smarthome.tv;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonWindowManager;
import com.xiaomi.smarthome.tv.core.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class TvP0WarningWindowManager {
    private static TvP0WarningWindowManager sInstance;
    /**
     * Stack of the wrapper FrameLayouts; the last entry is the topmost window, and the list size
     * sets the offset of the next window.
     */
    private List<View> contentViews = new ArrayList<>();
    private static final String TAG = TvP0WarningWindowManager.class.getSimpleName();
    public static final String SMOKE = "smoke";
    public static final String GAS_LEAK = "gas_leak";
    public static final String WATER_LEAK = "water_leak";
    public static final String BREAK_LOCK = "break_lock";
    /**
     * Milliseconds to wait after a back-key dismissal before back presses are handled again.
     */
    private static final long TIME_DISTANCE = 500;
    /**
     * One flag for the whole manager, not per window: while it is false, back presses in every
     * warning window go to normal dispatch.
     */
    private boolean flag = true;

    public static TvP0WarningWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (TvP0WarningWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new TvP0WarningWindowManager();
                }
            }
        }
        return sInstance;
    }

    private TvP0WarningWindowManager() {
    }

    /**
     * Inflates the warning layout and wraps it in a focusable FrameLayout that catches the back
     * key. It then adds the wrapper to the stack and asks CommonWindowManager to show it at a
     * stacked offset.
     */
    public void showP0WarningWindow(Context context, P0Msg msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.p0_warning_view, null);
        final TextView titleTv = view.findViewById(R.id.p0_waring_title);
        final TextView msgTv = view.findViewById(R.id.p0_waring_msg);

        final TextView homeMsgTv = view.findViewById(R.id.p0_waring_home_msg);
        final View homeLayout = view.findViewById(R.id.p0_waring_home);
        final View deivderHome = view.findViewById(R.id.p0_waring_home_divider);

        final TextView houseMsgTv = view.findViewById(R.id.p0_waring_house_msg);
        final View houseLayout = view.findViewById(R.id.p0_waring_house);
        final View divierHouse = view.findViewById(R.id.p0_waring_room_divider);

        final TextView timeMsgTv = view.findViewById(R.id.p0_waring_time_msg);
        FrameLayout frameLayout = new FrameLayout(context){
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // The back key is consumed while the flag is set. It dismisses only when a window
                // exists and CommonWindowManager is not already destroying one; otherwise the
                // press is swallowed without effect.
                if (flag && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    Log.d(TAG, "是否有弹窗正被销毁：" + CommonWindowManager.getInstance().isDestoryWindow());
                    if (TvP0WarningWindowManager.getInstance().hasP0WarningWindow() &&
                            !CommonWindowManager.getInstance().isDestoryWindow()) {
                        TvP0WarningWindowManager.getInstance().dismissP0WarningWindow();
                        flag = false;
                        // Re-arms the flag and clears CommonWindowManager's destroy status after
                        // 500 ms, which is what lets the next back press dismiss the following
                        // window.
                        CoreApi.getGlobalHandler().postDelayed(()->{
                            resetDismissState();
                        },TIME_DISTANCE);
                    }
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }

            private void resetDismissState(){
                flag = true;
                CommonWindowManager.getInstance().setDestoryWindowStatus(false);
            }
        };

        contentViews.add(frameLayout);

        // The offset grows with stack depth: the first window gets x 0 and y 0. With three windows
        // shown, size 3 gives x -40 and y 40 from the centre.
        int x = (contentViews.size() - 1) * -20;
        int y = (contentViews.size() - 1) * 20;
        Log.d(TAG, "x: " + x + " y: " + y);
        titleTv.setText(msg.title);
        msgTv.setText(msg.description);
        // A null or empty time leaves the time text as the layout sets it; otherwise the timestamp
        // is shown as HH:mm:ss.
        if (!TextUtils.isEmpty(msg.time)) {
            timeMsgTv.setText(TimeUtils.timeStamp2Date(msg.time, "HH:mm:ss"));
        }
        // An empty home name hides both the row and its divider so no blank line is left.
        if (!TextUtils.isEmpty(msg.homeName)) {
            homeLayout.setVisibility(View.VISIBLE);
            deivderHome.setVisibility(View.VISIBLE);
            homeMsgTv.setText(msg.homeName);
        } else {
            homeLayout.setVisibility(View.GONE);
            deivderHome.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(msg.roomName)) {
            houseLayout.setVisibility(View.VISIBLE);
            divierHouse.setVisibility(View.VISIBLE);
            houseMsgTv.setText(msg.roomName);
        } else {
            houseLayout.setVisibility(View.GONE);
            divierHouse.setVisibility(View.GONE);
        }

        frameLayout.addView(view);
        frameLayout.setFocusable(true);
        frameLayout.setClickable(true);
        // The frame is added to the stack before showing, so the offset above already counts it.
        boolean showSuccessed = CommonWindowManager.getInstance().showWindow(context, frameLayout, x, y, Gravity.CENTER, true);
        if (showSuccessed) {
            StatHelper.recordShowPushP0Msg(msg.did, msg.model);
        } else {
            // On failure the frame is taken back out, so the stack holds only windows that are
            // actually on screen and later offsets stay right.
            contentViews.remove(frameLayout);
        }
        Log.d(TAG, "showP0WarningWindow: " + contentViews.size());
    }

    /**
     * Removes only the newest window; does nothing when the stack is empty.
     */
    public void dismissP0WarningWindow() {
        Log.d(TAG, "dismissP0WarningWindow: " + (contentViews.size() - 1));
        if (contentViews.size() > 0) {
            CommonWindowManager.getInstance().dismissWindow(contentViews.get(contentViews.size() - 1));
            contentViews.remove(contentViews.size() - 1);
        }
    }

    public boolean hasP0WarningWindow() {
        return contentViews.size() > 0;
    }

    /**
     * Fields start as empty strings, but the constructor overwrites them with its arguments, which
     * may be null. TextUtils.isEmpty treats null the same as empty for time, homeName and
     * roomName.
     */
    public static class P0Msg {
        String time = "";
        String title = "";
        String description = "";
        String homeName = "";
        String roomName = "";
        String did = "";
        String model = "";

        public P0Msg(String time, String title, String description, String homeName, String roomName, String did, String model) {
            this.time = time;
            this.title = title;
            this.description = description;
            this.homeName = homeName;
            this.roomName = roomName;
            this.did = did;
            this.model = model;
        }
    }
}
