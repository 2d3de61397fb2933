/*
 * Base activity that keeps every created instance on a static stack and finishes itself when the
 * system dialogs close with the home-key reason. When a subclass asks for it, it also gates pages
 * on a stored privacy consent flag. onCreate checks consent, registers the home-key receiver,
 * pushes onto the stack and starts sending stat logs; onDestroy undoes the receiver and stack
 * entry. onResume and onPause bracket page-time statistics under a name derived from the class,
 * and a result for request code 1 that is not RESULT_OK finishes every stacked activity.
 */
package com.xiaomi.smarthome.tv.baselib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.stat.StatManager;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.util.List;
import java.util.Stack;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all subclasses; holds each activity from onCreate until onDestroy, or until
     * popAllActivity empties it.
     */
    private static Stack<Activity> sStack = new Stack<Activity>();
    /**
     * Value returned by STAT.page.begin in onResume and handed back to STAT.page.end in onPause.
     */
    long mOnresumeTimestamp;
    String mPageName;
    public final String SYSTEM_DIALOG_REASON_KEY = "reason";
    public final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    private BroadcastReceiver mHomeKeyBroadcastReceiver;

    protected boolean mHasAgreePrivacy = false;
    /**
     * checkPrivacy runs only when this is true, so a subclass must set it before super.onCreate
     * runs; a true mHasAgreePrivacy skips the preference read.
     */
    protected boolean mCheckPrivacy = false;

    public BaseActivity() {
        // Built in the constructor so it exists before onCreate registers it; only a
        // close-system-dialogs broadcast whose reason is the home key finishes the activity.
        mHomeKeyBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                    if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {

                        Log.e("btn","home key finish");
                        finish();
                    }
                }
            }
        };
    }

    private void checkPrivacy() {
        if (!mHasAgreePrivacy && mCheckPrivacy) {
            // Defaults to false, so a user with no stored consent is sent to the privacy page.
            mHasAgreePrivacy = SharePrefsManager.getSettingBoolean(this, "key_common_info", "privacy_login2", false);
            if (!mHasAgreePrivacy) {
                SmartHomeAppLog.w("loginPage", " goToPrivacyPage ");
                Intent intent = new Intent();
                ComponentName mComponentName = new ComponentName(getApplicationContext(), "com.xiaomi.smarthome.tv.ui.PrivacyEnterActivity");
                intent.setComponent(mComponentName);
                startActivity(intent);
                // Disables the transition animation, and finish makes the privacy page replace
                // this activity.
                overridePendingTransition(0, 0);
                finish();
            }
        }
    }

    /**
     * Compares the package of the top running task's top activity with this app's package; any
     * exception yields false.
     */
    public boolean isAppOnForeground() {
        boolean isOnForeground = false;
        try {
            String packageName = getApplicationContext().getPackageName();
            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
            if (tasksInfo.isEmpty() != true) {
                ComponentName topActivity = tasksInfo.get(0).topActivity;
                Log.e("foreground", "isAppOnForeground: " + topActivity.getPackageName());
                isOnForeground = topActivity.getPackageName().equals(packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnForeground;
    }

    public boolean isValid() {
        if (isFinishing()) {
            return false;
        }
        // isDestroyed is consulted only from API 17 on; on older versions only finishing counts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with a result other than OK tears down the whole stack, this activity
        // included.
        if (requestCode == 1 && resultCode != Activity.RESULT_OK) {
            popAllActivity(this);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPrivacy();
        registerReceiver(mHomeKeyBroadcastReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Pushed even if checkPrivacy just called finish; isValid then skips the stat startup.
        sStack.push(this);
        if (!isValid()) {
            return;
        }
        StatManager.getInstance();
        StatLogSender.startSendStatLogs();
    }

    @Override
    protected void onDestroy() {
        if(mHomeKeyBroadcastReceiver != null){
            unregisterReceiver(mHomeKeyBroadcastReceiver);
            mHomeKeyBroadcastReceiver = null;
        }
        super.onDestroy();
        // Removed after super.onDestroy; popAllActivity may have emptied the stack already, in
        // which case this removes nothing.
        sStack.remove(this);
    }

    @Override
    protected void onPause() {
        StatHelper.recordPageEnd(this, getClass().getCanonicalName());

        super.onPause();
        STAT.page.end(this, mOnresumeTimestamp, mPageName);
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatHelper.recordPageStart(this, getClass().getCanonicalName());

        // The page name is computed once, as the class name with the package text removed; for
        // example, package a.b and class a.b.ui.Main give ".ui.Main".
        if (TextUtils.isEmpty(mPageName)) {
            mPageName = getClass().getName();
            String packageName = getPackageName();
            if (mPageName.startsWith(packageName)) {
                mPageName = mPageName.replace(packageName, "");
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.mitv.settings.exit");
        sendBroadcast(intent);
        mOnresumeTimestamp = STAT.page.begin(this, mPageName);
    }

    /**
     * Pops every activity and finishes each one except the given one; the finally block empties
     * the stack even if a finish call throws.
     */
    public void popAllActivity(Activity activity) {
        try {
            while (!sStack.empty()) {
                Activity act = sStack.pop();
                if (act != null && act != activity) {
                    act.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sStack.clear();
        }
    }

}
