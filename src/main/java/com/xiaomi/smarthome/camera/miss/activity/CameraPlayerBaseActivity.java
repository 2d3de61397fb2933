/*
 * Runs the loading overlay, progress text, error views and retry policy shared by camera player
 * screens, and leaves the playback actions themselves (startPlay, doResume, refreshUI,
 * hideControl, detectSDCard) to subclasses. The player reports through onPrepare, onConnected,
 * onRetry and onVideoPlayError. Those callbacks update mProgress, mRetryCount and
 * mConnectStartTime, which in turn decide whether to retry, re-fetch the password or camera
 * properties, or show an error. Handler messages animate the shown percentage toward mProgress and
 * hide the controls after idle time. Listeners for network and property changes are registered
 * across the lifecycle and can pause or resume playback.
 */
package com.xiaomi.smarthome.camera.miss.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.miot.support.ICameraStatus;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.camera.StateMachine;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.miss.player.CameraDevice;
import com.xiaomi.smarthome.camera.miss.player.PropertyManger;
import com.xiaomi.smarthome.camera.miss.util.NetworkMonitor;
import com.xiaomi.smarthome.camera.miss.util.NetworkUtil;
import com.xiaomi.smarthome.miio.TitleBarUtil;
import com.xiaomi.smarthome.camera.miss.util.Util;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.smarthome.camera.utils.ToastUtil;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.weltelor.camera.R;

import java.util.HashSet;

/**
 * Camera Player 基础页面
 * 解决UI问题，代理 CameraPlayerWrapper 工作
 */
public abstract class CameraPlayerBaseActivity extends CameraBaseActivity implements View.OnClickListener {
    private static final String TAG = "CameraPlayerBaseAct";
    public static final String TIME_STAMP = "time";
    protected static final int mMinAppLevel = 63;
    public static final int MSG_UPDATE_PLAY_TIME = 2;
    public static final int MSG_UPDATE_PLAY_PROGRESS = 4;
    /**
     * Message id for the self-rescheduling one-second idle check in handleMessage; it is first
     * posted once playback starts in onPrepare.
     */
    private final int MSG_REFRESH_CLICK_TIME = 7;
    public static final int SPEED_MISS = 4000;
    private static final long IDLE_MAX_TIME = 7000; // 多少毫秒未点击界面，则隐藏掉控制页面
    private static final long IDLE_NORMAL_TIME = 100000; // 超过此时间未点击界面，不再隐藏控制页面
    protected static final int PIC_SHOW_DURATION = 3000;
    /**
     * Width of the automatic retry window in dealRetry, measured from mConnectStartTime; errors
     * later than 90 s after the start go straight to the error view.
     */
    private final int RETRY_TIME = 90 * 1000; // 尝试连接的时间
    private final long LIMIT_CONNECT_TIME = 120 * 1000; // 最长连接时间
    protected boolean mNeedSpeed = false;
    /**
     * Filled from a string resource in doCreate; the overlay title is compared with it to tell
     * whether the overlay currently shows the update state rather than connection progress.
     */
    private String UPDATE_ING = "";
    /**
     * Set by pauseCamera when on mobile data; while true, onResume does not auto-resume and a
     * network reconnect pauses instead of resuming.
     */
    protected boolean mUserPause = false;
    /**
     * Becomes true in onConnected; the network listener resumes playback on reconnect only after
     * this.
     */
    private boolean mConnected = false;
    /**
     * Remaining 3-second password refresh retries that updatePwd may schedule when mNeedTry is
     * set; each scheduled retry decrements it.
     */
    private int mPwdCount = 5;
    protected boolean mShowView = false;
    /**
     * Last progress reported to onPrepare; 0..100 is connection progress, above 100 means video is
     * playing.
     */
    protected int mProgress = 0;
    /**
     * True between showUpdateIng and hideUpdateIng; while set, loading text is not overwritten,
     * and hideLoading keeps the overlay if the network is connected.
     */
    private boolean mUpdating = false;
    protected TextView mLoadingTitle;
    protected TextView mLoadingProgress;
    protected ImageView mLoadingImageView;
    protected AnimationDrawable mLoadingAnimation;
    protected View mLoadingView;
    protected FrameLayout mVideoViewFrame;
    protected XmVideoViewGl mVideoView;
    protected View mRetryView;
    protected View mErrorRetryView;
    protected TextView mErrorInfoView;
    protected View mPowerOffView;
    protected TextView mTitleView;
    /**
     * Start of the current connect attempt, set when progress 5 arrives on a first attempt; 0
     * means no window is open, so dealRetry will not retry.
     */
    private long mConnectStartTime = 0;
    /**
     * Shared counter for password retries, dealRetry attempts and the progress animation, which
     * allows the shown percentage to run ahead of mProgress while this is non-zero.
     */
    private int mRetryCount = 0;
    protected String mTraceId;
    protected String mNewIntentTraceId;
    protected ICameraStatus mCameraStatus;
    protected boolean mPowerCheck;
    protected boolean mIsDoorRing;
    protected boolean mIsRenderWaiting;
    protected boolean mIsAllControlDisplayed;
    /**
     * Time of the last interaction, used as the reference for the idle hide; onPrepare sets it
     * when playback starts.
     */
    protected long mLastClickTime = 0l;

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        TitleBarUtil.enableWhiteTranslucentStatus(this);
        // Loaded once here so later comparisons with the title text don't need a resource lookup.
        UPDATE_ING = this.getResources().getString(R.string.update_ing);
    }

    /**
     * No ids are handled yet, so this always returns false.
     */
    public boolean doOnClick(View v) {
        switch (v.getId()) {

        }
        return false;
    }

    protected abstract void detectSDCard();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the start time closes any open retry window.
        mConnectStartTime = 0;
        if (mCameraPlayWrapper != null) {
            // Detaches the property listener so posted power callbacks stop reaching this
            // activity.
            mCameraPlayWrapper.unsubscribePropertyListener(mPropertyChangeListener);
        }
    }

    /**
     * The listener is added in onResume only for a verified device and removed in onPause, so
     * network events are handled only while the screen is in the foreground.
     */
    NetworkMonitor mNetworkMonitor = new NetworkMonitor();

    @Override
    public void onPause() {
        super.onPause();
        mNetworkMonitor.removeListener(mOnNetworkChange);
        // A connect attempt that spans a pause loses its retry window; later errors show the error
        // view at once.
        mConnectStartTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not logged in closes the screen; missing cloud authorization launches the account
        // cloud-open screen with request code 1 and skips the rest of the resume.
        if (!AccountHelper.isLogin()) {
            finish();
            return;
        } else if (!AccountHelper.checkMiTVCloudStatus()) {
            Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
            intent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
            startActivityForResult(intent, 1);
            return;
        }

        if (mDeviceIsVerified) {
            if (!mUserPause) {
                // Resumes only a player that reports a paused state and was not paused by
                // pauseCamera; without a network it stays paused and shows the network error.
                if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null && mCameraPlayWrapper.getCameraPlayer().isPausePlay()) {
                    if (!NetworkUtil.isNetworkAvailable(YiCameraAppUtil.getInstance().getAppContext())) {
                        pauseCamera();
                        showError(getString(R.string.common_net_error));
                    } else {
                        doResume();
                    }
                }
            }
            mNetworkMonitor.addListener(mOnNetworkChange);
            refreshUI();
        }
    }

    protected void updatePwd() {
        // Resets progress to 0 first, which shows the initial loading text before the password
        // request.
        onPrepare(0);
        if (mCameraPlayWrapper == null || mCameraPlayWrapper.getCameraDevice() == null) {
            return;
        }
        // Only non-pincode devices turn on the generic retry of up to mPwdCount attempts at
        // 3-second intervals.
        if (!mCameraPlayWrapper.getCameraDevice().getIsPincode()) {
            mNeedTry = true;
        }

        mCameraPlayWrapper.getCameraDevice().updatePwd(new Callback<Void>() {

            @Override
            public void onSuccess(Void result) {
                // Callbacks can arrive after the activity starts finishing; they return early
                // instead of touching its views or starting play.
                if (isFinishing()) {
                    return;
                }
                Log.e(TAG, "onSuccess: updatePwd ");
                startPlay();
            }

            @Override
            public void onFailure(int error, String msg) {
                if (isFinishing()) {
                    return;
                }
                // Code 5 is recorded only if no failure or success stat has been sent yet, because
                // uploadPlayFailedStat is one-shot.
                uploadPlayFailedStat(5);
                // Error 33 is retried every second for about 5 s from its first occurrence: the
                // first 33 stores mEmptyTime with s = 0, and a 33 arriving 6 s later has s = 6000
                // and falls through to the generic retry or the error.
                if (error == 33) {
                    long s;
                    if (mEmptyTime == 0) {
                        mEmptyTime = System.currentTimeMillis();
                        s = 0;
                    } else {
                        s = (System.currentTimeMillis() - mEmptyTime);
                    }
                    if (s <= 5000) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                updatePwd();
                            }
                        }, 1000);
                        return;
                    }
                }
                // With mPwdCount at 5, up to five more attempts run 3 s apart before the play
                // error is shown.
                if (mNeedTry && mPwdCount > 0) {
                    mPwdCount--;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updatePwd();
                        }
                    }, 3000);
                    return;
                }
                hideLoading();
                showError(getString(R.string.camera_play_error2));
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Animates the percentage toward mProgress one step per 20 ms, keeping the last shown
            // value in mLoadingProgress's tag. Example: tag 40 and mProgress 45 show 41, 42 … 45,
            // then poll every 100 ms until mProgress changes.
            case MSG_UPDATE_PLAY_PROGRESS: {

                // While the update overlay is visible, the text is left alone and the check
                // repeats every second.
                if (!mUpdating || mLoadingView.getVisibility() != View.VISIBLE) {
                    // A null tag means the overlay was just reset, so the current progress is
                    // shown immediately instead of counting up from 0.
                    if (mLoadingProgress.getTag() == null) {
                        if (mProgress > 100) {
                            return;
                        }
                        String content = Util.getProgress(getResources(), mProgress);
                        mLoadingTitle.setText(content);
                        mLoadingProgress.setText(mProgress + "%");
                        mLoadingProgress.setTag(mProgress);
                    } else {

                        int nLastProgress = (Integer) mLoadingProgress.getTag();
                        // Reaching 100 ends the loop; no further message is posted.
                        if (nLastProgress >= 100) {
                            return;
                        }
                        if (mProgress > 100) {
                            return;
                        }
                        if (nLastProgress == mProgress) {
                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 100);
                            return;
                        } else if (nLastProgress > mProgress && mRetryCount != 0) {
                            if (mLoadingProgress.getVisibility() == View.VISIBLE) {
                                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 20);
                            }
                            return;
                        } else {
                            nLastProgress++;
                            if (nLastProgress > mProgress) {
                                String content = Util.getProgress(getResources(), mProgress);
                                mLoadingTitle.setText(content);
                                mLoadingProgress.setText(mProgress + "%");
                                mLoadingProgress.setTag(mProgress);
                            } else if (nLastProgress <= 100) {
                                String content = Util.getProgress(getResources(), nLastProgress);
                                mLoadingTitle.setText(content);
                                mLoadingProgress.setText(nLastProgress + "%");
                                mLoadingProgress.setTag(nLastProgress);
                            }
                        }
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 1000);
                    return;
                }

                // The loop keeps going only while the percentage view is visible, so hiding it
                // stops the animation.
                if (mLoadingProgress.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_PROGRESS, 20);
                }
                break;
            }
            case MSG_REFRESH_CLICK_TIME: {
                long deltaTime = System.currentTimeMillis() - mLastClickTime;
                // Controls are hidden only while the idle time is between 7 s and 100 s. At 8 s
                // they hide, and hideControl is called again on every tick in that range; at 150 s
                // nothing happens.
                if (deltaTime >= IDLE_MAX_TIME && deltaTime < IDLE_NORMAL_TIME) {
                    //一段时间未点击界面，隐藏控制区域
                    hideControl();
                }
                // Removing first keeps a single pending tick even if playback starts again and
                // posts another one.
                mHandler.removeMessages(MSG_REFRESH_CLICK_TIME);
                mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CLICK_TIME, 1000);
                break;
            }
            default:
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    protected void pauseCamera() {
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
            // On mobile data the pause also counts as a user pause, which stops onResume and the
            // network listener from resuming on their own.
            mCameraPlayWrapper.getCameraPlayer().pausePlay();
        }
        if (NetworkUtil.isMobileConnected(YiCameraAppUtil.getInstance().getAppContext())) {
            ToastUtil.showMessage(this, R.string.nowifi_pausing);
            mUserPause = true;
        }
        // If an update is running with a connected network, hideLoading returns early and the
        // overlay stays.
        hideLoading();
    }

    protected abstract void doResume();

    protected void setWindow(Configuration newConfig) {
        // Landscape gets a fullscreen window; any other orientation clears the flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    protected void hidError() {
        if (mErrorRetryView != null && mErrorRetryView.getVisibility() == View.VISIBLE) {
            mErrorRetryView.setVisibility(View.GONE);
        }
    }

    protected void showLastLoading() {
        // Re-shows the overlay at the current mProgress instead of resetting it; the tag is set so
        // the animation continues from that value. Above 100 it shows "100%" and starts no
        // animation.
        if (mUpdating && mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingAnimation.start();
            mLoadingView.setVisibility(View.VISIBLE);
        }
        String content = Util.getProgress(getResources(), mProgress);
        mLoadingTitle.setText(content);
        if (mProgress > 100) {
            mLoadingProgress.setText("100%");
        } else {
            mLoadingProgress.setText(mProgress + "%");
            mLoadingProgress.setTag(mProgress);
            mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
            mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_PROGRESS);
        }
    }

    /**
     * Set by updatePwd for non-pincode devices; it allows the mPwdCount retries after a failed
     * password refresh.
     */
    boolean mNeedTry = false;
    protected void showLoading(String content) {
        // The progress loop restarts only when the overlay goes from hidden to visible, and only
        // if progress is below 100; the null tag makes the first tick show mProgress directly.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingAnimation.start();
            mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
            mLoadingProgress.setTag(null);
            if (mProgress < 100) {
                mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_PROGRESS);
            }
            mLoadingView.setVisibility(View.VISIBLE);
        }
        // During an update the overlay is shown, but its text keeps the update percentage.
        if (mUpdating) {
            return;
        }
        // Non-empty content shows that text with "0%"; empty content shows the initial buffering
        // text with no percentage.
        if (!TextUtils.isEmpty(content)) {
            mLoadingTitle.setText(content);
            mLoadingProgress.setText("0%");
            mLoadingProgress.setTag(null);
        } else {
            mLoadingTitle.setText(R.string.camera_play_initial_buffer);
            mLoadingProgress.setText("");
            mLoadingProgress.setTag(null);
        }
    }

    protected boolean isGPUDecoder() {
        // Without a video view the decoder is reported as not GPU.
        if (mVideoView == null)
            return false;
        return mVideoView.isGPUDecoder();
    }

    protected void showLoading() {
        // Unlike showLoading(String), this variant starts no progress animation and changes
        // nothing when the overlay is already visible.
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingAnimation.start();
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingTitle.setText(R.string.camera_play_initial_buffer);
            mLoadingProgress.setText("");
        }
    }

    protected void hideLoading() {
        // Keeps the update overlay while the device is downloading an update over a live
        // connection; with no network it is hidden like a normal overlay.
        if (mUpdating && NetworkUtil.isNetworkConnected(YiCameraAppUtil.getInstance().getAppContext())) {
            return;
        }

        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingAnimation.stop();
            mLoadingView.setVisibility(View.GONE);
            mLoadingProgress.setText("");
            mLoadingProgress.setTag(null);
        }
        // The pending progress tick is cancelled even if the overlay was already hidden.
        mHandler.removeMessages(MSG_UPDATE_PLAY_PROGRESS);
    }

    protected void showUpdateIng(int current) {
        mUpdating = true;
        if (mLoadingView.getVisibility() != View.VISIBLE) {
            mLoadingAnimation.start();
            mLoadingView.setVisibility(View.VISIBLE);
        }
        CharSequence content = mLoadingTitle.getText();
        // The player is paused only on the transition into the update state, so repeated progress
        // updates do not pause it again.
        if (content != null && !content.toString().equals(UPDATE_ING)) {
            if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
                mCameraPlayWrapper.getCameraPlayer().pausePlay();
            }
        }
        mLoadingTitle.setText(UPDATE_ING);
        mLoadingProgress.setText(current + "%");
        // The tag is cleared so that, once the update ends, the progress loop restarts from
        // mProgress and not from the update percentage.
        mLoadingProgress.setTag(null);
    }

    protected void hideUpdateIng(final boolean needdo) {
        Log.e(TAG, "hideUpdateIng: " + needdo);
        // The flag is cleared even if the overlay is showing something else; the overlay is hidden
        // only if its title is the update text.
        mUpdating = false;
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            CharSequence content = mLoadingTitle.getText();
            if (content != null && content.toString().equals(UPDATE_ING)) {
                mLoadingAnimation.stop();
                mLoadingView.setVisibility(View.GONE);
                mLoadingProgress.setText("");
                mLoadingTitle.setText("");
                mLoadingProgress.setTag(null);
                // When requested, playback restarts 3 s after the update overlay closes.
                if (needdo) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, " hideUpdateIng run: ");
                            startPlay();
                        }
                    }, 3000);
                }
            }
        }
    }

    public void onConnected() {
        SDKLog.e(TAG, "onConnected");
        mConnected = true;
        // SD card detection is left to the subclass and starts once the device connection is up.
        detectSDCard();
    }

    public void onPrepare(int progress) {
        // Progress 0 shows the initial text, 5 opens the retry window, 1..100 are picked up by the
        // animation loop, and any value above 100 means playback started.
        mProgress = progress;

        // The window opens only on a first attempt, so a retry sending 5 again does not extend the
        // 90 s limit.
        if (mProgress == 5 && mRetryCount == 0) {// 连接流程开始,记下时间
            mConnectStartTime = System.currentTimeMillis();
        }

        if (progress < 101) { //显示进度信息
            // A retry that already shows the overlay keeps its progress display instead of going
            // back to the initial text.
            if (progress == 0 && (mLoadingView.getVisibility() != View.VISIBLE || mRetryCount == 0)) {
                showLoading(getString(R.string.camera_play_initial_0));
            }
        } else {
            if (mVideoView != null)
                mVideoView.setTouch(true);
            // Sends at most one success stat; afterwards failure stats are suppressed.
            uploadPlaySuccessStat();
            // The picture-in-picture guide appears only if not shown before, the pip switch is
            // off, pip voice control is supported and the current server is mainland China.
            if (!PipGuideWindowManager.hasShownOpenPipGuide(this)
                    && !CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()
                    && CommonUtils.isVoiceControlSupportPip(this)
                    && ServerBeanUtil.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
                PipGuideWindowManager.getInstance().showOpenPicInPicGuide(this.getApplicationContext());
            }
            StateMachine.notifyCameraStatus(mCameraStatus, StateMachine.PREVIEW_START, mDid);
            // Playback start counts as a click, so the controls stay visible for 7 s before the
            // idle hide.
            mIsAllControlDisplayed = true;
            mLastClickTime = System.currentTimeMillis();
            mHandler.removeMessages(MSG_REFRESH_CLICK_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CLICK_TIME, 1000);
            if (mProgress == 101) {
                if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
                    if (!isHistory()) {
                        mCameraPlayWrapper.getCameraPlayer().isRealPlay();
                    }
                }
            }

            if (mConnectStartTime > 0) {
                mConnectStartTime = 0;
            }
            if (!mShowView) {
                mShowView = true;
            }
            // Success clears the retry count, so the next failure starts with the full retry
            // allowance.
            mRetryCount = 0;
            hideLoading();
            hidError();
            refreshUI();
        }
    }

    public void onRetry(int errCode, String msg, int extra) {
        // Only code -90 is handled: the connection is restarted when the device is online, and
        // dealRetry runs with the looser cap.
        if (errCode == -90) {
            if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null && mCameraPlayWrapper.isOnline()) {
                mCameraPlayWrapper.getCameraDevice().reStartTutk(null);
            }
            dealRetry(false, errCode);
        }
    }

    public void onVideoPlayError(int errCode, String msg) {
        // On that doorbell model, code 36 means another client holds the device.
        if (mDeviceStat != null && DeviceModelManager.getInstance().isVelvavioDoorbellV02(mDeviceStat.model) && errCode == 36) {//被占用
            hideLoading();
            uploadPlayFailedStat(10);
            showError(getString(R.string.camera_other_device_connected));
        } else if (errCode == 4) {
            uploadPlayFailedStat(1);
            showError(getString(R.string.not_onLine));
        } else if (errCode == -20009) {
            ++mRetryCount;
            if (mRetryCount <= 3) {
                updatePwd();
            } else {
                uploadPlayFailedStat(6);
                showError(getString(R.string.common_net_error));
                mConnectStartTime = 0;
                mRetryCount = 0;
            }
        } else if (errCode == -6 || errCode == 15) {
            //最大连接数超出
            uploadPlayFailedStat(10);
            showError(getString(R.string.max_client_exceed));
            ToastUtil.showMessage(this, getResources().getString(R.string.max_client_exceed));
        } else {
            // While the update overlay is up, other errors are ignored so the update display is
            // not replaced.
            if (mUpdating && mLoadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            // A count of 4 means dealRetry(true) never retries, since it needs less than 3.
            // dealRetry(false) allows two more tries, 4 → 5 and 5 → 6, if still inside the window.
            mRetryCount = 4;
            if (mCameraPlayWrapper != null && mCameraPlayWrapper.isOnline()) {
                if (errCode == -90) {
                    if (mCameraPlayWrapper != null && mCameraPlayWrapper.isOnline()) {
                        mCameraPlayWrapper.getCameraDevice().reStartTutk(null);
                    }
                    dealRetry(false, errCode);
                } else if (!mPowerCheck) {
                    if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null) {
                        mCameraPlayWrapper.getCameraDevice().getCameraProperties().updateProperty(new String[]{"power", "max_client"}, new Callback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                if (isFinishing()) {
                                    return;
                                }
                                if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null) {
                                    // Set only on a successful query, so a failed query repeats on
                                    // the next error.
                                    mPowerCheck = true;
                                    if (!mCameraPlayWrapper.getCameraDevice().getCameraProperties().isPowerOn()) {
                                        //已关闭
                                        hideLoading();
                                        refreshUI();
                                    } else { //如果是最大客户端错误
                                        if (mCameraPlayWrapper.getCameraDevice().getCameraProperties().isMaxClient()) {
                                            //被占满
                                            uploadPlayFailedStat(10);
                                            hideLoading();
                                            showError(getString(R.string.max_client_3));
                                        } else {
                                            dealRetry(true, errCode);
                                        }

                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                if (isFinishing()) {
                                    return;
                                }
                                uploadPlayFailedStat(2);
                                hideLoading();
                                showError(getString(R.string.common_net_error));
                                long currentTime = System.currentTimeMillis();
                            }
                        });

                    }
                } else if (errCode == -20015) {
                    if (mCameraPlayWrapper != null && mCameraPlayWrapper.isPowerOn() && mCameraPlayWrapper.getCameraDevice() != null) {
                        mCameraPlayWrapper.getCameraDevice().getCameraProperties().updateProperty(new String[]{"max_client"},
                                new Callback<Void>() {

                                    @Override
                                    public void onSuccess(Void result) {
                                        if (isFinishing()) {
                                            return;
                                        }
                                        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null) {
                                            if (mCameraPlayWrapper.getCameraDevice().getCameraProperties().isMaxClient()) {
                                                //被占满
                                                uploadPlayFailedStat(10);
                                                hideLoading();
                                                showError(getString(R.string.max_client_3));
                                            } else {
                                                dealRetry(true, errCode);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int code, String message) {
                                        uploadPlayFailedStat(2);
                                        hideLoading();
                                        showError(getString(R.string.common_net_error));
                                    }
                                });
                    } else { //未开机或无设备，隐藏等待进度并刷新界面
                        hideLoading();
                        refreshUI();
                    }
                } else {
                    dealRetry(true, errCode);
                }
            } else {
                // Offline devices skip retries and show the offline message.
                uploadPlayFailedStat(1);
                hideLoading();
                showError(getString(R.string.device_offline));
            }
        }
    }

    private void dealRetry(boolean limit, int errCode) {
        boolean needTry = false;
        long currentTime = System.currentTimeMillis();
        // Retries happen only inside the 90 s window; the limited mode allows counts 0..2 to retry
        // and the other mode allows 0..5. Example: start at t0, error at t0+30 s with count 1 in
        // limited mode → count 2, retry 2 s later; an error at t0+95 s shows the error.
        if (mConnectStartTime > 0 && (currentTime - mConnectStartTime) < RETRY_TIME) {
            if (limit) {
                if (mRetryCount < 3) {
                    needTry = true;
                    mRetryCount++;
                }
            } else {
                if (mRetryCount <= 5) {
                    needTry = true;
                    mRetryCount++;
                }
            }
        }
        if (needTry) { // 自动重试
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null)
                        mCameraPlayWrapper.getCameraPlayer().retryPlay();
                }
            }, 2000);
        } else {
            hideLoading();
            // The error code is formatted into the message; the window and count are reset so a
            // manual retry starts fresh.
            showError(getString(R.string.camera_play_error1, errCode));
            mConnectStartTime = 0;
            mRetryCount = 0;
        }
    }

    /**
     * 播放失败页面
     */
    protected void showError(String error) {
        // Recording and calling are stopped before the error is shown, and the wrapper is notified
        // whether or not the device is powered.
        mIsRenderWaiting = false;
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
            if (mCameraPlayWrapper.getCameraPlayer().isRecording()) {
                doStopRecord();
            }
            if (mCameraPlayWrapper.getCameraPlayer().isCalling()) {
                doStopCall();
            }
        }
        if (mCameraPlayWrapper != null) {
            mCameraPlayWrapper.notifyError(error);
        }
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.isPowerOn()) {
            if (mErrorRetryView.getVisibility() != View.VISIBLE) {
                // If the update overlay is showing, the error view stays hidden and its text is
                // not changed; only refreshUI runs.
                if (mLoadingView.getVisibility() == View.VISIBLE && ((String) mLoadingTitle.getText()).equals(UPDATE_ING)) {
                    refreshUI();
                    return;
                }
                mErrorRetryView.setVisibility(View.VISIBLE);
                refreshUI();
            }
            // The message is replaced even when the error view is already visible, so the latest
            // error wins.
            mErrorInfoView.setText(error);
        } else {
            // Without power, or without a wrapper, the power-off view replaces the error view.
            if (mPowerOffView.getVisibility() == View.GONE) {
                mPowerOffView.setVisibility(View.VISIBLE);
            }
            mErrorRetryView.setVisibility(View.GONE);
        }
    }

    /**
     * 通知页面critical state更新
     */
    protected abstract void refreshUI();

    /**
     * 开始播放
     */
    protected abstract void startPlay();

    /**
     * 是否有历史播放页面
     */
    public abstract boolean isHistory();

    /**
     * 恢复到播放状态
     */
    protected abstract void resumeCamera();

    /**
     * 隐藏操作区域
     */
    protected abstract void hideControl();

    /**
     * 停止录制
     */
    protected void doStopRecord() {

    }

    /**
     * 停止对讲
     */
    protected void doStopCall() {
    }

    /**
     * Time of the first error 33 in updatePwd; 0 means no such error has been seen.
     */
    private long mEmptyTime = 0;
    /**
     * These two flags limit each activity instance to one success or one failure stat, with
     * success taking precedence.
     */
    protected boolean mHasStatPlaySuccess = false;
    protected boolean mHasStatPlayFailed = false;

    public void uploadPlaySuccessStat() {
        if (mDeviceStat == null) {
            return;
        }

        if (!mHasStatPlaySuccess) {
            mHasStatPlaySuccess = true;
            // Doorbell sessions log both success events and carry the trace id; other cameras
            // record whether the device is shared.
            if (mIsDoorRing) { // 门铃的埋点
                STAT.camera.play_success(mDeviceStat.model, mDeviceStat.did, mTraceId);
                StatHelper.recordPlayDoorbellSuccess(mDeviceStat.did, mDeviceStat.model);
            } else {
                StatHelper.recordPlayCameraSuccess(mDeviceStat.did, mDeviceStat.model, SmartHomeClient.getDeviceManager().isSharedDevice(mDeviceStat.did));
            }
        }
    }

    public void uploadPlayFailedStat(int errorCode) {
        if (mDeviceStat == null) {
            return;
        }

        if (!mHasStatPlayFailed && !mHasStatPlaySuccess) {
            // The flag is set before the finishing check, so a failure during shutdown uses up the
            // single failure stat without sending it.
            mHasStatPlayFailed = true;
            if (isFinishing()) {
                return;
            }
            if (mIsDoorRing) { // 门铃的埋点
                STAT.camera.play_failed(mDeviceStat.model, mDeviceStat.did, errorCode, mTraceId);
                StatHelper.recordPlayDoorbellFailed(mDeviceStat.did, mDeviceStat.model, errorCode);
            } else {
                StatHelper.recordPlayCameraFailed(mDeviceStat.did, mDeviceStat.model, SmartHomeClient.getDeviceManager().isSharedDevice(mDeviceStat.did), errorCode);
            }
        }
    }

    protected PropertyManger.OnPropertyChangeListener mPropertyChangeListener = new PropertyManger.OnPropertyChangeListener() {

        @Override
        public void onPropertyChanged(CameraDevice camera,
                                      final HashSet<String> set) {
            // The change is handled on the handler's thread, because the callback may arrive on
            // another thread and the code touches views.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only power changes matter: the UI is refreshed, and playback is resumed when
                    // on Wi-Fi and the wrapper reports power on and playing.
                    if (set.contains("power")) {
                        refreshUI();
                        if (NetworkUtil.isWifiConnected(YiCameraAppUtil.getInstance().getAppContext())) {
                            if (mCameraPlayWrapper != null && mCameraPlayWrapper.isPowerOn() && mCameraPlayWrapper.isPlaying()) {
                                doResume();
                            }
                        }
                    }
                }
            });
        }
    };

    NetworkMonitor.OnNetworkChange mOnNetworkChange = new NetworkMonitor.OnNetworkChange() {

        @Override
        public void onConnecting(int networkType) {
        }

        @Override
        public void onDisconnected(int networkType) {
            // Losing the network shows the network error, which stops recording or calling through
            // showError.
            showError(getString(R.string.common_net_error));
        }

        @Override
        public void onConnected(int networkType) {
            // On mobile data, or after a user pause, a reconnect clears the error but keeps
            // playback paused; otherwise it resumes only after the device has connected once.
            if (NetworkUtil.isMobileConnected(YiCameraAppUtil.getInstance().getAppContext()) || mUserPause) {
                hidError();
                pauseCamera();
            } else {
                if (mCameraPlayWrapper != null && mConnected) {
                    hidError();
                    doResume();
                }
            }
        }
    };
}
