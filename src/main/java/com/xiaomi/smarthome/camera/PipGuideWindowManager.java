/*
 * Shows short picture-in-picture hints. One kind is a floating voice-guide message, shown through
 * CommonWindowManager, for opening or closing PiP or for the LED protection warning. The other is
 * a popup tip placed at the bottom of a given container. Each message method dismisses the current
 * message, sets its own flag, shows the inflated float layout, stores a seen flag in shared
 * preferences, and restarts one shared runnable that dismisses the message 3000 ms later on the
 * main thread. The static has/save methods read and write those seen flags, but showing here does
 * not check them.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xiaomi.smarthome.camera.utils.DisplayUtils;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.tv.core.utils.CommonWindowManager;
import com.weltelor.camera.R;

public class PipGuideWindowManager {

    /**
     * Created lazily by getInstance, so every caller shares the window state held in the fields
     * below.
     */
    private static PipGuideWindowManager sInstance;

    /**
     * Name of the private shared-preferences file that holds the three seen flags defined below.
     */
    private static final String PREF_PIC_IN_PIC_GUIDE = "pic_in_pic_guide";

    private static final String KEY_HAS_SHOWN_HOME_PIP_TIP = "key_has_shown_home_pip_tip";

    private static final String KEY_HAS_SHOWN_OPEN_PIP_GUIDE = "key_has_shown_open_pic_in_pic_guide";

    private static final String KEY_HAS_SHOWN_CLOSE_PIP_GUIDE = "key_has_shown_close_pic_in_pic_guide";

    /**
     * Stays non-null until dismissHomePipTip runs, so showHomePipTip does nothing while it is set,
     * even if the popup was closed some other way.
     */
    private PopupWindow mHomePopupWindow;

    /**
     * The view last handed to CommonWindowManager, kept so dismissPipVoiceGuide can remove that
     * same view.
     */
    private View mContentView;

    //同时只有一个
    private boolean mIsShowOpenGuide = false;
    private boolean mIsShowCloseGuide = false;


    private boolean mIsShowLedProtectWarning = false;


    /**
     * A single shared instance, so each show method can cancel the pending timeout of the previous
     * message before posting its own.
     */
    private Runnable mDismissWindowRunnable = new Runnable() {
        @Override
        public void run() {
            onDismissTimeout();
        }
    };

    private void onDismissTimeout() {
        dismissPipVoiceGuide();
    }

    /**
     * Clears all three flags, so after a timeout or a replacement the same message can be shown
     * again.
     */
    private void dismissPipVoiceGuide() {
        CommonWindowManager.getInstance().dismissWindow(mContentView);
        mContentView = null;
        mIsShowOpenGuide = false;
        mIsShowCloseGuide = false;
        mIsShowLedProtectWarning = false;
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static PipGuideWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (PipGuideWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new PipGuideWindowManager();
                }
            }
        }

        return sInstance;
    }

    private PipGuideWindowManager() {
    }

    public static boolean hasShownClosePipGuide(Context context) {
        // Uses the application context, so the same preferences file is read whatever context is
        // passed; the flag is false until the matching save method runs.
        return context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SHOWN_CLOSE_PIP_GUIDE, false);
    }

    public static boolean hasShownHomePipTip(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SHOWN_HOME_PIP_TIP, false);
    }

    public static boolean hasShownOpenPipGuide(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .getBoolean(KEY_HAS_SHOWN_OPEN_PIP_GUIDE, false);
    }

    public static void saveClosePipGuideStatus(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_HAS_SHOWN_CLOSE_PIP_GUIDE, true)
                .apply();
    }

    public static void saveHomePipTipStatus(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_HAS_SHOWN_HOME_PIP_TIP, true)
                .apply();    }

    public static void saveOpenPipGuideStatus(Context context) {
        context.getApplicationContext().getSharedPreferences(PREF_PIC_IN_PIC_GUIDE, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_HAS_SHOWN_OPEN_PIP_GUIDE, true)
                .apply();
    }

    private void showPipVoiceGuide(Context context, View contentView, int marginTop, int marginBottom, int gravity) {
        // Records the view before showing it, so a later dismiss removes this view and not an
        // older one.
        mContentView = contentView;
        CommonWindowManager.getInstance().showWindow(context, contentView, marginTop, marginBottom, gravity, false);
    }

    public void dismissHomePipTip() {
        if (mHomePopupWindow != null && mHomePopupWindow.isShowing()) {
            mHomePopupWindow.dismiss();
        }

        // Reset even when the popup was not showing, so the next showHomePipTip can create a new
        // one.
        mHomePopupWindow = null;
    }

    public boolean isHomePipTipIsShowing() {
        return mHomePopupWindow != null && mHomePopupWindow.isShowing();
    }

    public void showClosedPicInPicGuide(Context context) {
        // Only a repeat of the close guide is ignored; any other floating message is replaced.
        if (mIsShowCloseGuide) {
            return;
        }

        dismissPipVoiceGuide();

        mIsShowCloseGuide = true;

        //show pic tip
        View picView = LayoutInflater.from(context).inflate(R.layout.pic_in_pic_float_view, null);
        TextView msg = picView.findViewById(R.id.msg);
        msg.setText(R.string.try_to_say_close_pic_in_pic);
        // The 80 dp top margin and 200 dp bottom margin are converted to pixels, and the message
        // is placed at the top-end corner.
        showPipVoiceGuide(context, picView, DisplayUtils.dip2px(context, 80),
                DisplayUtils.dip2px(context, 200), Gravity.TOP | Gravity.END);
        // Marked as seen as soon as it is shown, not when it is dismissed.
        saveClosePipGuideStatus(context);

        // Removing and then posting restarts the timer. For example, a message shown at 0 s and
        // replaced at 2 s stays until 5 s instead of closing at 3 s.
        ThreadUtil.removeCallbackInMainThread(mDismissWindowRunnable);
        ThreadUtil.postDelayedInMainThread(mDismissWindowRunnable, 3000);
    }

    public void showHomePipTip(Context context, View container, int left, int bottom) {
        Log.e("jcj10", "showHomePipTip: mHomePopupWindow = " + mHomePopupWindow);
        if (mHomePopupWindow != null) {
            return;
        }

        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pic_in_pic_pop_view, null);

        // Sized to its content; the focusable argument true is overridden to false on the next
        // line.
        mHomePopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mHomePopupWindow.setFocusable(false);

        // left and bottom are pixel offsets applied with BOTTOM gravity in the container's window.
        mHomePopupWindow.showAtLocation(container, Gravity.BOTTOM, left, bottom);

    }

    public void showLedProtectWarningMsg(Context context) {
        if (mIsShowLedProtectWarning) {
            return;
        }

        dismissPipVoiceGuide();

        mIsShowLedProtectWarning = true;

        View ledProtectView = LayoutInflater.from(context).inflate(R.layout.pic_in_pic_float_view, null);
        TextView msg = ledProtectView.findViewById(R.id.msg);
        msg.setText(R.string.close_pip_for_protect_led);
        showPipVoiceGuide(context, ledProtectView, DisplayUtils.dip2px(context, 80),
                DisplayUtils.dip2px(context, 200), Gravity.TOP | Gravity.END);
        // Writes the same preference flag as the close guide.
        saveClosePipGuideStatus(context);

        ThreadUtil.removeCallbackInMainThread(mDismissWindowRunnable);
        ThreadUtil.postDelayedInMainThread(mDismissWindowRunnable, 3000);
    }

    public void showOpenPicInPicGuide(Context context) {
        if (mIsShowOpenGuide) {
            return;
        }

        dismissPipVoiceGuide();

        mIsShowOpenGuide = true;

        //show pic tip
        View picView = LayoutInflater.from(context).inflate(R.layout.pic_in_pic_float_view, null);
        TextView msg = picView.findViewById(R.id.msg);
        msg.setText(R.string.try_to_say_open_pic_in_pic);
        // Margins of 60 are passed as raw values, not converted from dp, and the message is placed
        // at the bottom-start corner.
        showPipVoiceGuide(context, picView, 60, 60, Gravity.BOTTOM | Gravity.START);
        saveOpenPipGuideStatus(context);

        ThreadUtil.removeCallbackInMainThread(mDismissWindowRunnable);
        ThreadUtil.postDelayedInMainThread(mDismissWindowRunnable, 3000);
    }
}
