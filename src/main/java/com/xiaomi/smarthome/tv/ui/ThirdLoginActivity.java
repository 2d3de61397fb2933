/*
 * Shows a QR code for signing in from another device and opens the main screen once that login
 * succeeds. On the first resume it schedules refreshLoginQrCode on a shared scheduled executor at
 * a fixed four-minute rate, starting at once. On later resumes it keeps that schedule and posts
 * one extra showLoginQrCode call on the work handler, five seconds out. showLoginQrCode fetches
 * the QR info, hands the image and tip text to the UI thread and starts the login wait through
 * ThirdLoginApi. Fetch failures and login failures both go through refreshAndRetry, and onDestroy
 * cancels the schedule and clears the work-handler posts.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.ThirdLoginApi;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThirdLoginActivity extends TVBaseActivity {
    private static final String TAG = ThirdLoginActivity.class.getCanonicalName();
    private ImageView ivQr;
    private TextView tvTips;
    private ScheduledFuture<?> scheduledFuture;

    private void refreshLoginQrCode() {
        showLoginQrCode();
    }

    private void goToMainPage() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Shared retry budget, decremented before the check: starting at 3, the calls that see 2, 1
     * and 0 post a retry, and the fourth and later calls return without posting; nothing shown
     * resets it.
     */
    private int retryCount = 3;

    private void refreshAndRetry() {
        retryCount--;
        if (retryCount < 0) {
            return;
        }
        // Using this activity as the token lets removeCallbacksAndMessages(this) in onDestroy drop
        // a pending retry; the retry runs about one second later on the uptime clock.
        ThreadUtil.getWorkHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                showLoginQrCode();
            }
        }, this, SystemClock.uptimeMillis() + 1000);
    }

    private void showLoginQrCode() {
        // Stays null when getQRLoginUrl throws, and the check below treats that the same as a
        // reply with no qr or loginUrl.
        QRLoginUrlInfo qrLoginUrlInfo = null;
        try {
            qrLoginUrlInfo = XMPassport.getQRLoginUrl("xiaomiio", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both the image source and the login URL must be non-empty before anything is shown;
        // otherwise only a delayed retry is queued.
        if (qrLoginUrlInfo == null || TextUtils.isEmpty(qrLoginUrlInfo.qr) || TextUtils.isEmpty(qrLoginUrlInfo.loginUrl)) {
            refreshAndRetry();
            return;
        }
        String qr = qrLoginUrlInfo.qr;
        String loginUrl = qrLoginUrlInfo.loginUrl;
        Log.d(TAG, "qr: " + qr + " loginUrl: " + loginUrl);
        // Views may only be touched on the UI thread, and this method is only called from the
        // scheduled executor or the work handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // qr is passed to Glide as the load source and drawn into ivQr.
                Glide.with(getApplicationContext())
                        .load(qr)
                        .into(ivQr);
                // The tip text depends on the distribution channel reported by SmartHomeClient.
                if (SmartHomeClient.isGooglePlayChannel()) {
                    tvTips.setText(getResources().getString(R.string.please_scan_qrcode));

                } else {
                    tvTips.setText(getResources().getString(R.string.please_scan_qrcode_login_velvavio));

                }
            }
        });
        // On failure a toast is shown and the same retry budget as a fetch failure is used; on
        // success MainActivity is started and this screen finishes.
        ThirdLoginApi.getInstance().startLoginOthers(qrLoginUrlInfo, this, new BaseLoginCallback() {
            @Override
            public void onLoginFail(int code, String message) {
                ToastUtil.show(getResources().getString(R.string.miot_login_fail_and_retry));
                refreshAndRetry();
            }

            @Override
            public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                Log.d(TAG, "onLoginSuccess: ");
                goToMainPage();
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        ivQr = findViewById(R.id.iv_qr);
        tvTips = findViewById(R.id.tv_tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(false) stops future four-minute runs without interrupting a run already in
        // progress.
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(false);
        }
        // Removes only what was posted with this activity as token, which covers the retry posts
        // and the resume post.
        ThreadUtil.getWorkHandler().removeCallbacksAndMessages(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: " + scheduledFuture);
        // A null future means this is the first resume, so the periodic refresh starts at zero
        // delay; later resumes add a single reload five seconds out instead.
        if (scheduledFuture == null) {
            scheduledFuture = ThreadUtil.getScheduledExecutorService()
                    .scheduleAtFixedRate(() -> refreshLoginQrCode(), 0,
                            4, TimeUnit.MINUTES);
        } else {
            ThreadUtil.getWorkHandler().postAtTime(new Runnable() {
                @Override
                public void run() {
                    showLoginQrCode();
                }
            }, this, SystemClock.uptimeMillis() + 5000);
        }
    }
}
