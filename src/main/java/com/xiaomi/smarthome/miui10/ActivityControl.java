/*
 * Defers an activity's finish until it is no longer shown. finish() records the request and
 * onPause() marks the activity hidden; both then call doFinish, which finishes only when a request
 * is pending and the activity is hidden and not already finishing.
 */
package com.xiaomi.smarthome.miui10;

import android.app.Activity;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

public class ActivityControl {
    private static final String TAG = "ActivityControl";
    private final Activity mActivity;
    private boolean mFinish;
    private boolean mShow;

    public ActivityControl(Activity activity) {
        this.mActivity = activity;
    }

    public void onPause() {
        this.mShow = false;
        LogUtil.i(TAG, "onStop");
        doFinish();
    }

    public void onResume() {
        this.mShow = true;
    }

    public void finish() {
        this.mFinish = true;
        LogUtil.i(TAG, "finish");
        doFinish();
    }

    private void doFinish() {
        // A finish() while the activity is shown waits here until the next onPause.
        if (!this.mShow && this.mFinish && this.mActivity != null && !this.mActivity.isFinishing()) {
            this.mActivity.finish();
        }
    }
}
