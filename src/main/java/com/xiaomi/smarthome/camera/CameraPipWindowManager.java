/*
 * Shows one camera's live video in a floating picture-in-picture window, managed by a lazily
 * created singleton. startPlayCamera inflates the window and builds the video view and overlays.
 * It then obtains a play wrapper from CameraPlayWrapperManager and checks the device's power
 * before playback starts. Player callbacks and power events become messages to a main-looper
 * Handler, which updates the overlay text. An error sets mIsShowErrorInfo and arms a one-minute
 * network check that pings, re-reads power and retries playback. closeCameraPip, pauseCameraWindow
 * and the device-removed broadcast all end in destroy, which releases the wrapper, drops pending
 * messages and dismisses the window.
 */
package com.xiaomi.smarthome.camera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.cameragroup.player.CameraPlayFragment;
import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.cameragroup.utils.ThreadPool;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.miss.util.PingUtil;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.network.api.SmartHomeAppLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.List;

public class CameraPipWindowManager {
    /**
     * Failure code from getPowerProperty that is handled like -1: it is reported with reason 2 and
     * shown as a connection error.
     */
    public static final int ERROR_CODE_CONNECT = -9999;
    private final static String TAG = "CameraPipWindowManager";
    /**
     * Static, but assigned by initHandler from the private constructor, so it is the singleton's
     * main-looper handler; overlay updates are routed through it so views are touched on the UI
     * thread.
     */
    private static Handler mHandler;
    /**
     * Message codes for the handler; MSG_CHECK_NETWORK_STATUS is always removed before being
     * re-sent, so at most one network check is pending at a time.
     */
    private final int MSG_DEVICE_POWER_CHANGE = 0;
    private final int MSG_DEVICE_POWER_SUBSCRIBE = 1;
    private final int MSG_DEVICE_PROGRESS_UPDATE = 2;
    private final int MSG_UPDATE_CHECK = 3;
    private final int MSG_CHECK_NETWORK_STATUS = 4;
    /**
     * No code in this class assigns it, so showUpdateIng runs whenever the update check reports
     * progress below 100.
     */
    private boolean mDeviceIsVerified = true;
    protected FrameLayout mVideoViewFrame;
    protected XmVideoViewGl mVideoView;
    protected View mPowerOffView;
    protected TextView mPowerText;
    protected View mUpdatingView;
    protected TextView mUpdateText;
    private Context mContext;
    private CameraFloatWindow mFloatWindow;
    /**
     * Last power state delivered through MSG_DEVICE_POWER_CHANGE; onVideoRender hides the overlay
     * only while this is true, so a frame rendered after power-off leaves the power-off notice in
     * place.
     */
    private boolean mIsDevicePowerOn = true;
    /**
     * Registered with the local broadcast manager in the constructor; on a device update it closes
     * the window if the device being played is no longer known to DeviceManager.
     */
    private BroadcastReceiver mDeviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE")) {
                Log.e(TAG, "onReceive: ");
                // close the window when the playing device has been removed
                if (mIsPipSwitchOpen && mDeviceStat != null
                        && DeviceManager.getInstance().getDevice(mDeviceStat.did) == null) {
                    closeCameraPip("camera_delete_device");
                }
            }
        }
    };
    private ICameraPlayWrapper mCameraPlayWrapper;
    private DeviceStat mDeviceStat;
    private View mContentView;
    private int mLastProgress = 0;
    /**
     * True while the overlay shows an error or power-off notice; the network-check loop retries
     * only while it is true, and loading progress 101 or a rendered frame clears it.
     */
    private boolean mIsShowErrorInfo = false;
    /**
     * Set once the window has shown and cleared on close; resume, the removal receiver and the
     * retry loop all depend on it.
     */
    private boolean mIsPipSwitchOpen = false;
    /**
     * Limits failure statistics to one report per opened window; reset after each successful show.
     */
    private boolean mHasStatPlayFailed = false;
    /**
     * Wrapper type from CameraPlayWrapperManager; only type 1 reads the power property before
     * playing.
     */
    private int playerWrapperType;
    /**
     * Did captured at start, used to release the wrapper and by isCameraPipSwitchOpen(String).
     */
    private String mDid;

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed instance.
     */
    private static volatile CameraPipWindowManager sInstance;

    private CameraPlayWrapperListener mCameraPlayWrapperListener = new CameraPlayWrapperListener() {
        @Override
        public void onVideoLoading(final int progress) {
            Log.i(TAG, "onPrepare progress = " + progress);
            // Values above 101 are dropped; 101 marks loading finished and lower values are
            // percentages. The value goes through the handler so the overlay is updated on the
            // main looper.
            if (progress <= 101) {
                Message message = new Message();
                message.what = MSG_DEVICE_PROGRESS_UPDATE;
                message.obj = progress;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onVideoPlayError(int what, String desc, int where, String error) {
            // what and desc are ignored; the error string is shown and where becomes the statistic
            // reason.
            showError(error);
            uploadPlayFailedStat(where);
        }
    };

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @SuppressLint("NewApi")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_DEVICE_POWER_CHANGE: {
                        // Power on shows the opening text and starts play; power off shows the
                        // model's power-off tip and treats it as an error state, arming the
                        // one-minute network check.
                        boolean isOn = (boolean) msg.obj;
                        mIsDevicePowerOn = isOn;
                        if (isOn) {
                            mPowerText.setText(R.string.camera_opening);
                            mPowerOffView.setVisibility(View.VISIBLE);
                            startPlay();
                        } else {
                            if (mCameraPlayWrapper != null) {
                                mCameraPlayWrapper.isPause();
                            }
                            mPowerText.setText(YiCameraAppUtil.getInstance().getCameraPowerOffTips(mDeviceStat.model));
                            mPowerOffView.setVisibility(View.VISIBLE);
                            mIsShowErrorInfo = true;
                            mHandler.removeMessages(MSG_CHECK_NETWORK_STATUS);
                            // 1 * 60000 ms is one minute.
                            mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_STATUS, 1 * 60000);
                        }
                    }
                    break;
                    case MSG_DEVICE_POWER_SUBSCRIBE: {
                        // Only re-arms itself every 30 minutes (30 * 60 * 1000 = 1,800,000 ms); no
                        // other work is done for this message here.
                        mHandler.sendEmptyMessageDelayed(MSG_DEVICE_POWER_SUBSCRIBE, 30 * 60 * 1000);
                    }
                    break;
                    case MSG_DEVICE_PROGRESS_UPDATE: {
                        int progress = (int) msg.obj;
                        // 101 is the finished marker: the last progress resets so the next load
                        // starts from zero, and the overlay hides.
                        if (101 == progress) {
                            mLastProgress = 0;
                            mPowerOffView.setVisibility(View.GONE);
                            mIsShowErrorInfo = false;
                        } else {
                            // Keeps progress from going backwards: if the player reports 40 after
                            // 55, the overlay still shows 55%.
                            progress = progress < mLastProgress ? mLastProgress : progress;
                            mLastProgress = progress;
                            mPowerOffView.setVisibility(View.VISIBLE);
                            mPowerText.setText(mContext.getText(R.string.refreshing) + String.valueOf(progress) + "%");
                        }
                    }
                    break;
                    case MSG_UPDATE_CHECK:
                        if (mCameraPlayWrapper != null) {
                            // Polls the wrapper. A nonzero ints[0] with ints[1] below 100 shows
                            // ints[1] as update progress and polls again after 1.5 s. At 100 or
                            // more the overlay hides and play starts. A zero ints[0] or a failure
                            // hides it and stops polling.
                            mCameraPlayWrapper.checkVision(new com.xiaomi.smarthome.device.api.Callback<Integer[]>() {
                                @Override
                                public void onSuccess(Integer[] ints) {
                                    // A null result stops polling without hiding the update
                                    // overlay, since no further check is scheduled.
                                    if (ints == null) return;
                                    if (ints[0] != 0) {
                                        if (ints[1] < 100) {
                                            if (mDeviceIsVerified) {
                                                showUpdateIng(ints[1]);
                                            }
                                            mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CHECK, 1500);
                                        } else {
                                            hideUpdateIng();
                                            mHandler.removeMessages(MSG_UPDATE_CHECK);
                                            startPlay();
                                        }
                                    } else {
                                        hideUpdateIng();
                                        mHandler.removeMessages(MSG_UPDATE_CHECK);
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    hideUpdateIng();
                                    mHandler.removeMessages(MSG_UPDATE_CHECK);
                                }
                            });
                        }
                        break;
                    case MSG_CHECK_NETWORK_STATUS:
                        Log.d(TAG, "MSG_CHECK_NETWORK_STATUS");
                        // Checked on the main thread before the ping, again on the pool thread and
                        // again in the callbacks, because the window may close or the error clear
                        // while the ping runs.
                        if (mIsPipSwitchOpen && mCameraPlayWrapper != null
                                && mIsShowErrorInfo) {
                            ThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The ping runs on ThreadPool so the network call does not
                                    // block the main looper.
                                    PingUtil.PingResult pingResult = PingUtil.pingGeneralDnsIp();
                                    if (mIsPipSwitchOpen && mCameraPlayWrapper != null
                                            && mIsShowErrorInfo) {
                                        if (pingResult == PingUtil.PingResult.SUCCESS) {
                                            // Network reachable: the power property is read. On
                                            // success play is restarted whatever the returned
                                            // value, and the next check is scheduled a minute
                                            // later. Failure only reschedules.
                                            mCameraPlayWrapper.getPowerProperty(2, new com.xiaomi.smarthome.device.api.Callback<Boolean>() {
                                                @Override
                                                public void onSuccess(Boolean result) {
                                                    if (mIsPipSwitchOpen && mCameraPlayWrapper != null
                                                            && mIsShowErrorInfo) {
                                                        // Stream argument 2 for models matching
                                                        // DeviceModelManager.isChuangmiV2, 1 otherwise, the
                                                        // same choice startPlay makes.
                                                        mCameraPlayWrapper.startPlay(DeviceModelManager.getInstance()
                                                                .isChuangmiV2(mDeviceStat.model) ? 2 : 1);
                                                        mHandler.removeMessages(MSG_CHECK_NETWORK_STATUS);
                                                        mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_STATUS, 1 * 60000);
                                                    }
                                                }

                                                @Override
                                                public void onFailure(int code, String message) {
                                                    if (mIsPipSwitchOpen && mCameraPlayWrapper != null
                                                            && mIsShowErrorInfo) {
                                                        mHandler.removeMessages(MSG_CHECK_NETWORK_STATUS);
                                                        mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_STATUS, 1 * 60000);
                                                    }
                                                }
                                            });
                                        } else {
                                            // Ping failed: try again in a minute.
                                            mHandler.removeMessages(MSG_CHECK_NETWORK_STATUS);
                                            mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_STATUS, 1 * 60000);
                                        }
                                    }

                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static CameraPipWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (CameraPipWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new CameraPipWindowManager();
                }
            }
        }
        return sInstance;
    }

    private CameraPipWindowManager() {
        // Uses the app context, so the singleton holds no reference to an activity.
        mContext = YiCameraAppUtil.getInstance().getAppContext();
        initHandler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE");
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).registerReceiver(
                mDeviceUpdateReceiver, intentFilter);
    }

    /**
     * Does nothing without a wrapper. For wrapper type 1 with a known device whose model is not
     * flagged to skip it, power is read first and playback starts through MSG_DEVICE_POWER_CHANGE;
     * otherwise play starts directly.
     */
    private void beforeStartPlay() {
        Log.d(TAG, "beforeStartPlay");
        if (mCameraPlayWrapper != null) {
            if (playerWrapperType == 1
                    && mDeviceStat != null
                    && !DeviceModelManager.getInstance().isSkipGetPropMethod(mDeviceStat.model)) {
                mCameraPlayWrapper.getPowerProperty(2, new Callback<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure codes map to a reason and text. -2 gives reason 1 with the
                        // not-online text. ERROR_CODE_CONNECT and -1 give reason 2 with the
                        // connect error. Any other code gives reason 2 with the poor-network text.
                        if (code == ERROR_CODE_CONNECT) {
                            uploadPlayFailedStat(2);
                            showError(mContext.getString(R.string.connect_error));
                        } else if (code == -2) {
                            uploadPlayFailedStat(1);
                            showError(mContext.getString(R.string.not_onLine));
                        } else if (code == -1) {
                            uploadPlayFailedStat(2);
                            showError(mContext.getString(R.string.connect_error));
                        } else {
                            uploadPlayFailedStat(2);
                            showError(mContext.getString(R.string.camera_internet_poor));
                        }
                    }

                    @Override
                    public void onSuccess(Boolean isPoweOn) {
                        // Sent as a message so the power handling runs on the main looper.
                        Message message = new Message();
                        message.what = MSG_DEVICE_POWER_CHANGE;
                        message.obj = isPoweOn;
                        mHandler.sendMessage(message);
                    }
                });
            } else {
                startPlay();
            }
        }

    }

    /**
     * Order matters: the wrapper is released while mVideoView still exists, and all pending
     * messages and posted runnables, including the delayed timers for isOledTv devices, are
     * dropped before the view goes. Each step is null-guarded, so repeated calls do no extra work.
     * mIsPipSwitchOpen and mDeviceStat are left unchanged.
     */
    private void destroy() {
        Log.i(TAG, "onDestroy");
        releaseP2p();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.setVideoRenderListener(null);
            mVideoView.release();
            mVideoView = null;
        }
        if (mFloatWindow != null) {
            mFloatWindow.dismiss();
            mFloatWindow = null;
        }
        mLastProgress = 0;
    }

    /**
     * One model string gets frame format 2 and every other model gets 1; the value is passed to
     * createVideoView. A null model throws here.
     */
    private int getFrameFormat(String model) {
        if (model.equals("chuangmi.camera.ipc009")) {
            return 2;
        }
        return 1;
    }

    private void hideUpdateIng() {
        mUpdatingView.setVisibility(View.GONE);
    }

    /**
     * Needs mContentView and mDeviceStat to be set. It builds the video view inside video_frame
     * and stacks the power-off and update overlays in error_info_layout, with the update overlay
     * hidden.
     */
    private void initView() {

        mContentView.findViewById(R.id.camera_float_info).setVisibility(View.VISIBLE);

        TextView nameView = (TextView) mContentView.findViewById(R.id.device_name);
        nameView.setText(mDeviceStat.name);

        mVideoViewFrame = (FrameLayout) mContentView.findViewById(R.id.video_frame);

        FrameLayout.LayoutParams margin = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        FrameLayout mVideoViewContainerFrame = new FrameLayout(mContext);
        // Empty container inserted at index 0, beneath the frame's other children.
        mVideoViewFrame.addView(mVideoViewContainerFrame, 0, margin);
        int frameFormat = getFrameFormat(mDeviceStat.model);

        // On isOledTv devices the background starts at 0.3 alpha and after 10 minutes (600,000 ms)
        // goes to 0.5 and shows a warning text; destroy cancels the pending change.
        if (CommonUtils.isOledTv(mContext)) {
            final TextView ledWarningMsg = (TextView) mContentView.findViewById(R.id.led_warning);
            final View bgView = mContentView.findViewById(R.id.bg_view);
            bgView.setBackgroundResource(android.R.color.black);
            bgView.setAlpha(0.3f);
            Log.d(TAG, "bgView alpha: " + bgView.getAlpha());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bgView.setAlpha(0.5f);
                    ledWarningMsg.setVisibility(View.VISIBLE);
                    bgView.setBackgroundResource(android.R.color.black);
                    Log.d(TAG, "bgView alpha: " + bgView.getAlpha());
                }
            }, 10 * 60 * 1000);
        }

        mVideoView = CameraNetApi.getInstance().createVideoView(mContext, mVideoViewFrame, true, frameFormat);
        mVideoView.setVideoRenderListener(mIVideoRenderListener);
        mVideoView.setDistort(0.24375f, 0.04411765f);
        mVideoView.setTouch(false);

        FrameLayout errorInfoLayout = (FrameLayout) mContentView.findViewById(R.id.error_info_layout);
        // The power-off overlay starts visible with "refreshing 0%" and stays until progress 101
        // or a rendered frame hides it.
        mPowerOffView = LayoutInflater.from(mContext).inflate(R.layout.camera_closed, null);
        mPowerText = (TextView) mPowerOffView.findViewById(R.id.device_status_info);
        mPowerText.setTextSize(14);
        mPowerText.setText(mContext.getText(R.string.refreshing) + "0%");
        mPowerOffView.setVisibility(View.VISIBLE);
        errorInfoLayout.addView(mPowerOffView, margin);
        mUpdatingView = LayoutInflater.from(mContext).inflate(R.layout.camera_updating, null);
        mUpdateText = (TextView) mUpdatingView.findViewById(R.id.device_update_info);
        mUpdateText.setTextSize(14);
        errorInfoLayout.addView(mUpdatingView, margin);
        mUpdatingView.setVisibility(View.GONE);
    }

    /**
     * Sent with Context.sendBroadcast rather than the local manager, so receivers outside this
     * process can see whether the window is showing.
     */
    private void notifyMenuCameraPipStatus(boolean isShowMenu) {
        Log.d(TAG, "notifyMenuCameraPipStatus, isShowMenu = " + isShowMenu);
        Intent intent = new Intent("com.mitv.tvhome.ACTION_UPDATE_CAMERA_PIP_MENU_STATE");
        intent.putExtra("showMenu", isShowMenu);
        intent.putExtra("from_tag", "tvservice");
        mContext.sendBroadcast(intent);
    }

    /**
     * Unsubscribes power before handing the wrapper back; mVideoView must still be set, which is
     * why destroy calls this first.
     */
    private void releaseP2p() {
        if (mCameraPlayWrapper != null) {
            unSubscribePower();
            CameraPlayWrapperManager.getInstance().releaseCameraPlay(mDid, mVideoView);
            mCameraPlayWrapper = null;
        }
    }

    /**
     * Posted to the handler so callers on any thread can use it. It shows the text and restarts
     * the one-minute network check.
     */
    private void showError(final String errorInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsShowErrorInfo = true;
                mHandler.removeMessages(MSG_CHECK_NETWORK_STATUS);
                mHandler.sendEmptyMessageDelayed(MSG_CHECK_NETWORK_STATUS, 1 * 60000);
                mPowerOffView.setVisibility(View.VISIBLE);
                mPowerText.setText(errorInfo);
            }
        });
    }

    /**
     * Posted to the handler because the checkVision callback may not run on the main looper.
     */
    private void showUpdateIng(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUpdatingView.setVisibility(View.VISIBLE);
                mUpdateText.setText(mContext.getString(R.string.update_ing) + progress + "%");
            }
        });
    }

    /**
     * Does nothing without a wrapper. If the wrapper is already playing, only the loading text is
     * set; otherwise play starts with stream type 2 or 1 by model.
     */
    private void startPlay() {
        if (mCameraPlayWrapper != null) {
            if (mCameraPlayWrapper.isPlaying()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPowerText.setText(R.string.video_is_loading);
                    }
                });
            } else {
                mCameraPlayWrapper.startPlay(DeviceModelManager.getInstance().isChuangmiV2(mDeviceStat.model) ? 2 : 1);
            }
            // On isOledTv devices a 30-minute (1,800,000 ms) timer shows a protection warning and
            // calls destroy; mIsPipSwitchOpen stays as it was. Each startPlay call schedules its
            // own timer.
            if (CommonUtils.isOledTv(mContext)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "destory: ");
                        PipGuideWindowManager.getInstance().showLedProtectWarningMsg(mContext);
                        destroy();
                    }
                }, 30 * 60 * 1000);
            }
        }
    }

    /**
     * Hides the overlay on a rendered frame only when it is visible and power is on; the change is
     * posted to the handler.
     */
    private XmVideoViewGl.IVideoRenderListener mIVideoRenderListener = new XmVideoViewGl.IVideoRenderListener() {
        @Override
        public void onVideoRender() {
            Log.d(TAG, "onVideoRender: mPowerOffView.getVisibility() = " + mPowerOffView.getVisibility()
                    + "    mIsDevicePowerOn =  " + mIsDevicePowerOn);
            if (mPowerOffView.getVisibility() == View.VISIBLE && mIsDevicePowerOn) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsShowErrorInfo = false;
                        mPowerOffView.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * On a reported change the opening text is set and the wrapper's current power state is sent
     * as MSG_DEVICE_POWER_CHANGE. It also arms MSG_DEVICE_POWER_SUBSCRIBE, which re-arms itself
     * every 30 minutes.
     */
    private void subscribePowerChangeListener() {
        if (mCameraPlayWrapper == null) return;
        mCameraPlayWrapper.subscribePowerChangeListener(new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean hasChanged) {
                Log.i(TAG, "PowerChange subscribe event, hasChanged = " + hasChanged);

                if (hasChanged) {
                    if (mCameraPlayWrapper != null) {
                        mPowerText.post(new Runnable() {
                            @Override
                            public void run() {
                                mPowerText.setText(R.string.camera_opening);
                            }
                        });
                        Message message = new Message();
                        message.what = MSG_DEVICE_POWER_CHANGE;
                        message.obj = mCameraPlayWrapper.isDevicePowerOn();
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(int error, String info) {
                Log.e(TAG, "PowerChange subscribe event, error= " + error + ", errorinfo = " + info);
            }
        });
        if (mHandler != null) mHandler.sendEmptyMessageDelayed(MSG_DEVICE_POWER_SUBSCRIBE, 30 * 60 * 1000);
    }

    private void unSubscribePower() {
        if (mCameraPlayWrapper != null) mCameraPlayWrapper.unSubscribePower();
    }

    /**
     * Reports once per opened window, and only when CameraPlayFragment.sCurrentPlayDid is empty.
     * Reasons used in this class are 1 for offline, 2 for connection, 9 when the window fails to
     * show, or the player's where value.
     */
    private void uploadPlayFailedStat(int reason) {
        if (mDeviceStat == null) return;
        if (!mHasStatPlayFailed) {
            mHasStatPlayFailed = true;
            if (TextUtils.isEmpty(CameraPlayFragment.sCurrentPlayDid)) {
                StatHelper.recordPlayCameraFailed(mDeviceStat.did, mDeviceStat.model,
                        SmartHomeClient.getDeviceManager().isSharedDevice(mDeviceStat.did), reason);
            }
        }
    }

    /**
     * Statistics are recorded only when from is non-empty. Teardown runs on the global handler, so
     * it completes after this method returns, and the result is always true. For "camera_logout"
     * with a context, system login and cloud status off, the cloud-open screen starts in a new
     * task.
     */
    public boolean closeCameraPip(Context context, boolean isSystemLogin, boolean isMiTVCloudStatusOpen, String from) {
        Log.d(TAG, "SMH, " + "closeCameraPip, context = " + context + ", isSystemLogin/isMiTVCloudStatusOpen = " + isSystemLogin + "/" + isMiTVCloudStatusOpen + ", source = " + from);
        if (!TextUtils.isEmpty(from)) {
            StatHelper.recordCameraPip(from, "close");
            if (mDeviceStat != null) {
                StatHelper.recordCameraPipEvent(mDeviceStat.did, mDeviceStat.model, false, from);
            }
        }
        YiCameraAppUtil.getInstance().getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy();
                mIsPipSwitchOpen = false;
                notifyMenuCameraPipStatus(false);
            }
        });
        if (!TextUtils.isEmpty(from) && from.equals("camera_logout") && context != null && isSystemLogin && !AccountHelper.checkMiTVCloudStatus()) {
            SmartHomeAppLog.i(TAG, "askCloudService");
            Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
            intent.putExtra("extra_account_login_desc", context.getResources().getString(R.string.cloud_auth_dlg_desc_txt));
            intent.putExtra("package_name", "com.xiaomi.smarthome.tv");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Passes no context, so the cloud prompt branch cannot run.
     */
    public boolean closeCameraPip(String from) {
        return closeCameraPip(null, false, false, from);
    }

    public String getCameraPipDid() {
        return mDeviceStat != null ? mDeviceStat.did : null;
    }

    /**
     * Returns the overlay text only while the overlay is visible, otherwise an empty string;
     * initView must already have created mPowerOffView.
     */
    public String getErrorInfo() {
        if (mPowerOffView.getVisibility() == View.VISIBLE) {
            return mPowerText.getText().toString();
        }
        return "";
    }

    public boolean isCameraPipSwitchOpen() {
        return mIsPipSwitchOpen;
    }

    /**
     * Tears down the window and player but keeps mIsPipSwitchOpen and mDeviceStat, so
     * resumeCameraWindow can reopen the same device.
     */
    public void pauseCameraWindow() {
        Log.d(TAG, "pauseCameraWindow");
        YiCameraAppUtil.getInstance().getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    public void resumeCameraWindow() {
        // The empty from means reopening records no open statistic.
        if (mIsPipSwitchOpen && mDeviceStat != null) {
            startPlayCamera(mDeviceStat, "");
        }
    }

    public void showClosedPicInPicGuide() {
        PipGuideWindowManager.getInstance().showClosedPicInPicGuide(mContext.getApplicationContext());
    }

    /**
     * Sets the text on the caller's thread, unlike syncErrorInfo, which posts to the handler.
     */
    public void showErrorMessageFromCameraActivity(String result) {
        if (isCameraPipSwitchOpen()) {
            mPowerText.setText(result);
        }
    }

    /**
     * Returns true only when the window shows, and any previous window is destroyed first. Voice
     * requests with cloud status off or a PIN code set go to the full-screen player activity with
     * a one-device list and return false. Otherwise an open doorbell window is closed first.
     */
    public boolean startPlayCamera(final DeviceStat deviceStat, String from) {
        if (deviceStat == null) {
            Log.d(TAG, "startPlayCamera deviceStat is null");
            return false;
        }
        Log.d(TAG, "startPlayCamera did = " + deviceStat.did);
        StatLogSender.startSendStatLogs();
        if (mFloatWindow != null) {
            Log.d(TAG, "stop last camera");
            destroy();
        }
        mDeviceStat = deviceStat;
        if (TextUtils.equals("camera_voice", from) && (!AccountHelper.checkMiTVCloudStatus() || mDeviceStat.isSetPinCode != 0)) {
            List<Device> list = new ArrayList<>();
            Device d = new Device();
            d.did = mDeviceStat.did;
            d.model = mDeviceStat.model;
            list.add(d);
            YiCamerasPlayerActivity.startPlay(mContext, list, true, null, "voice");
            return false;
        } else if (DoorbellFloatWindowManager.getInstance().isWindowShowing()) {
            DoorbellFloatWindowManager.getInstance().closeWindow();
        }
        mDid = mDeviceStat.did;
        if (mFloatWindow == null) {
            mFloatWindow = new CameraFloatWindow(mContext, false, null);
        }
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.mitv_camera_float_view, null);
        // Views are built before the wrapper because getCameraPlayWrapper takes mVideoView, and
        // the flags reset before polling starts.
        if (mFloatWindow.show(mContentView, false)) {
            initView();
            mIsPipSwitchOpen = true;
            playerWrapperType = CameraPlayWrapperManager.getInstance().getCameraWrapperType(mDeviceStat, 1);
            mCameraPlayWrapper = CameraPlayWrapperManager.getInstance().getCameraPlayWrapper(mDeviceStat, mVideoView, mCameraPlayWrapperListener, playerWrapperType, true, "");
            mHasStatPlayFailed = false;
            mIsShowErrorInfo = false;
            // Update polling starts for every shown window; only online devices subscribe to power
            // and try to play, while offline ones just show the not-online text.
            mHandler.sendEmptyMessage(MSG_UPDATE_CHECK);
            notifyMenuCameraPipStatus(true);
            if (mDeviceStat.isOnline) {
                subscribePowerChangeListener();
                beforeStartPlay();
            } else {
                Log.e(TAG, "not online");
                mPowerText.setText(R.string.not_onLine);
            }
            if (!TextUtils.isEmpty(from)) {
                StatHelper.recordCameraPip(from, "open");
            }
            return true;
        }
        // Show failed: state is cleared, everything is released and reason 9 is reported.
        Log.e(TAG, "show window failed");
        mIsPipSwitchOpen = false;
        destroy();
        uploadPlayFailedStat(9);
        return false;
    }

    public void syncErrorInfo(final String errorInfo) {
        Log.d(TAG, "syncErrorInfo: " + errorInfo);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPowerText.setText(errorInfo);
            }
        });
    }

    public boolean isCameraPipSwitchOpen(String did) {
        // TextUtils.equals treats two nulls as equal, but the switch flag must also be set.
        return mIsPipSwitchOpen && TextUtils.equals(did, mDid);
    }

}
