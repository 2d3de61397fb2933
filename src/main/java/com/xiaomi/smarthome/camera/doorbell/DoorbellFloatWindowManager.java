/*
 * Shows a floating live-video window on the main screen when a doorbell or camera event arrives,
 * and tears it down again after a timeout, a back press, a click or an error. A single
 * process-wide instance is reached through getInstance. startPlayDoorbellVideo checks screen
 * state, duplicates, device support and cloud status, then inflates the window and either shows a
 * pin-code prompt or gets a play wrapper and starts streaming. Player callbacks and delayed
 * messages go through one main-looper handler that updates the overlay text, polls upgrade state
 * and fires the 45-second timeout. The render listener hides the overlay on the first frame and
 * computes response times, and destroy releases the stream, the view and the window in that order.
 */
package com.xiaomi.smarthome.camera.doorbell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.camera.CameraFloatWindow;
import com.xiaomi.smarthome.camera.CameraP2pActivity;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.CameraPlayWrapperListener;
import com.xiaomi.smarthome.camera.CameraPlayWrapperManager;
import com.xiaomi.smarthome.camera.ICameraPlayWrapper;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.utils.MySystemProperties;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.home.HomeManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonWindowManager;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.List;

public class DoorbellFloatWindowManager {
    private static final String TAG = "CameraFloatWindow";
    public static final String CAMERA_TYPE = "camera";
    private static volatile DoorbellFloatWindowManager sInstance;
    /**
     * Serves both as the lifetime of a shown window (the delayed finish message) and as the bound
     * for plausible response times in onVideoRender: 45000 ms.
     */
    private static final long DOORBELL_EVENT_RANGE_TIME = 45000L;
    private String mDid;
    private String mTraceId;
    /**
     * Timestamp of the doorbell event as passed in. A value of 0 is replaced by mReceiverTime on
     * the first rendered frame.
     */
    private long mEventTime;
    private long mReceiverTime;

    private CameraFloatWindow mFloatWindow;
    private View mContentView;
    /**
     * Static, but it is assigned only in the private constructor, so the single instance owns it.
     * All view updates are funnelled through it onto the main thread.
     */
    private static Handler mHandler;
    private DeviceStat mDeviceStat;

    protected FrameLayout mVideoViewFrame;
    protected XmVideoViewGl mVideoView;
    protected TextView mPowerText;
    protected View mPowerOffView;
    protected View mUpdatingView;
    protected TextView mUpdateText;

    private Context mContext;

    /**
     * Highest loading percentage shown so far, so the overlay text never moves backwards. Reset to
     * 0 when loading reaches 101 and on destroy.
     */
    private int mLastProgress = 0;

    public static final int P2P_CLIENT_CONNECT_FAILED = -9999;

    private SoundPool mSoundPool;
    private int mDoorbellMusic;

    private final int MSG_DEVICE_POWER_CHANGE = 0;
    private final int MSG_DEVICE_POWER_SUBSCRIBE = 1;
    private final int MSG_DEVICE_PROGRESS_UPDATE = 2;
    private final int MSG_UPDATE_CHECK = 5;
    private final int MSG_FINISH_DOOR_PLAY_TIME = 9;
    private final int MSG_FINISH_DOOR_CALL_TIME = 10;

    private ICameraPlayWrapper mCameraPlayWrapper;
    /**
     * Stays -1 until a window is shown or the detail screen is opened, then holds that wall-clock
     * time.
     */
    private long lastShowTime = -1L;
    /**
     * Set by startPlay just before the stream starts, and used as the start of the connect
     * interval in onVideoRender.
     */
    private long mConnectBeginTime;

    /**
     * Runs on each rendered frame, but only acts while the power-off overlay is still visible,
     * which in practice means around the first frame. It hides the overlay through the handler and
     * derives three intervals from the stored timestamps.
     */
    private XmVideoViewGl.IVideoRenderListener mIVideoRenderListener = new XmVideoViewGl.IVideoRenderListener() {
        @Override
        public void onVideoRender() {
            synchronized (this) {
                if (mPowerOffView.getVisibility() == View.VISIBLE) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "show frame");
                            mPowerOffView.setVisibility(View.GONE);
                        }
                    });

                    long currentTime = System.currentTimeMillis();
                    if (mDeviceStat != null) {
                        // A missing event time is treated as equal to the receive time, so the
                        // server part becomes 0.
                        if (mEventTime == 0) {
                            mEventTime = mReceiverTime;
                        }
                        // Example: event 1000, received 3000, connect began 5000, now 8000 gives
                        // server 2000, connect 3000 and total 7000, which is reported because 0 <
                        // 7000 < 45000.
                        long serverTime = mReceiverTime - mEventTime;
                        long connectTime = currentTime - mConnectBeginTime;
                        long totalTime = currentTime - mEventTime;
                        // A negative or over-45-second server delay means the event timestamp
                        // cannot be relied on. Total is then measured from the receive time alone,
                        // for example now 8000 and received 3000 gives 5000.
                        if (serverTime < 0 || serverTime > DOORBELL_EVENT_RANGE_TIME) {
                            serverTime = 0;
                            totalTime = currentTime - mReceiverTime;
                        }
                        // With a pin code set, the total is rebuilt as server plus connect instead
                        // of wall time since the event.
                        if(mDeviceStat.isSetPinCode != 0) {
                            totalTime = serverTime + connectTime;
                        }
                        Log.i(TAG, "onVideoRender doorbell: " +
                                " model = " + mDeviceStat.model +
                                " , did = " + mDeviceStat.did +
                                " , traceId = " + mTraceId +
                                " , mEventTime = " + mEventTime +
                                " , mReceiverTime = " + mReceiverTime +
                                " , mConnectBeginTime = " + mConnectBeginTime +
                                " , server =  " + serverTime +
                                " , connect =  " + connectTime +
                                " , total =  " + totalTime);
                        // Totals outside (0, 45000) ms are dropped rather than reported.
                        if (totalTime > 0 && totalTime < DOORBELL_EVENT_RANGE_TIME) {
                            STAT.camera.doorbell_res_time(mDeviceStat.model, mDeviceStat.did, mTraceId, serverTime, connectTime, totalTime);
                        }
                    }
                }
            }
        }
    };

    private boolean mHasStatPlaySuccess = false;
    private boolean mHasStatPlayFailed = false;

    private CameraPlayWrapperListener mCameraPlayWrapperListener = new CameraPlayWrapperListener() {

        @Override
        public void onVideoLoading(int progress) {
            Log.i(TAG, "onPrepare progress = " + progress);
            if (progress <= 101) {
                Message message = new Message();
                message.what = MSG_DEVICE_PROGRESS_UPDATE;
                message.obj = progress;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public void onVideoPlayError(int what, String model, int extra, String errInfo) {
            uploadPlayFailedStat(extra);
            showError(errInfo);
        }
    };

    /**
     * The stream is released before the video view because releaseCameraPlay is handed mVideoView.
     * Clearing every handler message stops a pending timeout or upgrade poll from touching views
     * after they are gone. resumePip is false only when another camera is about to replace this
     * window.
     */
    private void destroy(boolean resumePip) {
        Log.i(TAG, "onDestroy");
        releaseP2p();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        if (mFloatWindow != null) {
            mFloatWindow.dismiss();
            mFloatWindow = null;
        }
        mLastProgress = 0;
        if (resumePip && CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
            CameraPipWindowManager.getInstance().resumeCameraWindow();
        }
    }

    /**
     * The message id is not used; this simply performs a full destroy that resumes the
     * picture-in-picture window.
     */
    private void finishWithToast(int msg) {
        Log.d(TAG, "finishWithToast");
        destroy(true);
    }

    /**
     * Returns 2 for the one model string compared here and 1 for every other model. The value
     * selects the video view's frame format in initView.
     */
    private int getFrameFormat(String model) {
        return model.equals("chuangmi.camera.ipc009") ? 2 : 1;
    }

    /**
     * Double-checked locking on the volatile field, so the constructor, and with it the handler
     * and the sound pool, runs once per process.
     */
    public static DoorbellFloatWindowManager getInstance() {
        if (sInstance == null) {
            synchronized (DoorbellFloatWindowManager.class) {
                if (sInstance == null) {
                    sInstance = new DoorbellFloatWindowManager();
                }
            }
        }
        return sInstance;
    }

    private DoorbellFloatWindowManager() {
        mContext = YiCameraAppUtil.getInstance().getAppContext();
        initHandler();
        try {
            // A pool with a single stream on the system audio stream. If construction or loading
            // throws, the exception is only printed; mSoundPool may then be null, which
            // playDoorbellMusic checks before playing.
            mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            mDoorbellMusic = mSoundPool.load(YiCameraAppUtil.getInstance().getAppContext(), com.weltelor.camera.R.raw.doorbell_music, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        CameraUtils.init();
    }

    /**
     * Supported camera models open the multi-camera player with a one-device list and close this
     * window. Other models open CameraP2pActivity asking for the pin code. FLAG_ACTIVITY_NEW_TASK
     * is needed because mContext is the application context, not an activity.
     */
    private void gotoDetail() {
        if (DeviceModelManager.getInstance().isCameraSupported(mDeviceStat)) {
            List<Device> deviceList = new ArrayList<>();
            Device device = new Device();
            device.did = mDeviceStat.did;
            device.model = mDeviceStat.model;
            deviceList.add(device);
            YiCamerasPlayerActivity.startPlay(mContext, deviceList, true, null, "idm");
            if (isWindowShowing()) {
                closeWindow();
            }
        } else {
            Intent intent = new Intent(mContext, CameraP2pActivity.class);
            intent.putExtra("did", mDid);
            intent.putExtra("needPincode", true);
            intent.putExtra("traceId", mTraceId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    private void hideUpdateIng() {
        mUpdatingView.setVisibility(View.GONE);
    }

    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_DEVICE_POWER_CHANGE:
                        // The payload is a Boolean. true shows the opening text and restarts play,
                        // false shows the powered-off text; either way the overlay stays visible
                        // until the next frame renders.
                        boolean boolRet = (boolean) msg.obj;
                        if (boolRet) {
                            // on
                            mPowerText.setText(R.string.camera_opening);
                            mPowerOffView.setVisibility(View.VISIBLE);
                            startPlay();
                        } else {
                            // off
                            if (mCameraPlayWrapper != null) {
                                mCameraPlayWrapper.isPause();
                            }
                            mPowerText.setText(R.string.doorring_power_off);
                            mPowerOffView.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MSG_DEVICE_POWER_SUBSCRIBE:
                        // keep power subscribe
                        mHandler.sendEmptyMessageDelayed(MSG_DEVICE_POWER_SUBSCRIBE, 1800000);
                        break;
                    case MSG_DEVICE_PROGRESS_UPDATE:
                        int progress = (Integer) msg.obj;
                        // 101 marks the end of loading. The progress memory is reset and the
                        // success stat is sent, and the overlay itself is hidden by the render
                        // listener.
                        if (101 == progress) {
                            mLastProgress = 0;
                            uploadPlaySuccessStat();
                        } else {
                            // Example: after 40% has been shown, an incoming 30 still displays
                            // 40%, while an incoming 55 displays 55% and is stored.
                            if (progress < mLastProgress) {
                                progress = mLastProgress;
                            } else {
                                mLastProgress = progress;
                            }
                            Log.d(TAG, "show progress " + progress);
                            mPowerOffView.setVisibility(View.VISIBLE);
                            mPowerText.setText(mContext.getText(R.string.refreshing) + String.valueOf(progress) + "%");
                        }
                        break;
                    case MSG_UPDATE_CHECK:
                        // 轮询是否在升级
                        if (mCameraPlayWrapper != null) {
                            mCameraPlayWrapper.checkVision(new com.xiaomi.smarthome.device.api.Callback<Integer[]>() {
                                public void onSuccess(Integer[] result) {
                                    if (result == null) {
                                        return;
                                    }
                                    // A non-zero first element means an upgrade is running and the
                                    // second element is its percentage. Below 100 the percentage
                                    // is shown and the check repeats every 1500 ms, for example
                                    // {1, 60} shows 60%. At 100 or more play restarts. A zero
                                    // first element or a failure stops the polling.
                                    if (result[0] != 0) {
                                        if (result[1] < 100) {
                                            showUpdateIng(result[1]);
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

                                public void onFailure(int errorCode, String errorInfo) {
                                    hideUpdateIng();
                                    mHandler.removeMessages(MSG_UPDATE_CHECK);
                                }
                            });
                        }
                        break;
                    case MSG_FINISH_DOOR_PLAY_TIME:
                    case MSG_FINISH_DOOR_CALL_TIME:
                        Log.d(TAG, "doorbell time over, msg = " + msg.what);
                        // The failure stat with code 8 is sent only if neither outcome was
                        // recorded for this session; both message types then close the window the
                        // same way.
                        if(!mHasStatPlaySuccess && !mHasStatPlayFailed) {
                            uploadPlayFailedStat(8);
                        }
                        finishWithToast(R.string.doorbell_time_over);
                        break;
                }
            }
        };
    }

    /**
     * Posts the teardown to the global handler instead of running it on the caller's thread.
     */
    public void closeWindow() {
        Log.d(TAG, "closeWindow");
        YiCameraAppUtil.getInstance().getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                destroy(true);
            }
        });
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * True from window creation until destroy sets the field back to null.
     */
    public boolean isWindowShowing() {
        return mFloatWindow != null;
    }

    /**
     * Requires mContentView to be inflated and mDeviceStat set. It builds the header, the click
     * mask, the video view and two overlays. The power-off overlay starts visible with 0% so the
     * screen stays covered until the first frame renders.
     */
    private void initView() {
        mContentView.findViewById(R.id.view_float_top).setVisibility(View.VISIBLE);
        mContentView.findViewById(R.id.camera_float_info).setVisibility(View.VISIBLE);
        ((TextView) mContentView.findViewById(R.id.device_name)).setText(mDeviceStat.name);
        TextView textView = (TextView) mContentView.findViewById(R.id.home_name);
        Home home = HomeManager.getInstance().getHomeByDid(mDeviceStat.did);
        // The home label is only set when a home is found for the device and has a non-empty name.
        if (home != null && !TextUtils.isEmpty(home.getName())) {
            textView.setText(home.getName());
        }

        final View floatClickMaskView = mContentView.findViewById(R.id.float_click_mask);
        floatClickMaskView.setVisibility(View.VISIBLE);
        floatClickMaskView.setClickable(true);
        floatClickMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "floatClickMaskView click");
                // Disabling the mask first keeps a second tap from running the teardown and
                // activity launch again.
                floatClickMaskView.setClickable(false);
                destroy(true);
                if (mDeviceStat != null) {
                    StatHelper.recordEnterDoorbellFullscreen(mDeviceStat.did, mDeviceStat.model);
                }
                Intent intent = new Intent(mContext, CameraP2pActivity.class);
                intent.putExtra("did", mDid);
                intent.putExtra("traceId", mTraceId);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        mVideoViewFrame = (FrameLayout) mContentView.findViewById(R.id.video_frame);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(mContext);
        mVideoViewFrame.addView(frameLayout, 0, lp);
        int frameFormat = getFrameFormat(mDeviceStat.model);
        // The video view is created inside video_frame, and the play wrapper later draws into it.
        // It is registered with the render listener so the first frame can hide the overlay.
        mVideoView = CameraNetApi.getInstance().createVideoView(mContext, mVideoViewFrame, true, frameFormat);
        mVideoView.setDistort(0.24375f, 0.04411765f);
        mVideoView.setTouch(false);
        mVideoView.setVideoRenderListener(mIVideoRenderListener);

        FrameLayout errolInflater = (FrameLayout) mContentView.findViewById(R.id.error_info_layout);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        mPowerOffView = layoutInflater.inflate(R.layout.camera_closed, null);
        mPowerText = (TextView) mPowerOffView.findViewById(R.id.device_status_info);
        mPowerText.setTextSize(14f);
        mPowerText.setText(mContext.getText(R.string.refreshing) + "0%");
        mPowerOffView.setVisibility(View.VISIBLE);
        errolInflater.addView(mPowerOffView, lp);

        mUpdatingView = layoutInflater.inflate(R.layout.camera_updating, null);
        mUpdateText = (TextView) mUpdatingView.findViewById(R.id.device_update_info);
        mUpdateText.setTextSize(14f);
        errolInflater.addView(mUpdatingView, lp);
        // The upgrade overlay stays hidden until an upgrade check reports progress below 100.
        mUpdatingView.setVisibility(View.GONE);
    }

    private void playDoorbellMusic() {
        if (mSoundPool != null) {
            try {
                // Plays the loaded sound once at full volume on both channels, at normal rate with
                // no looping. Exceptions are printed and ignored.
                mSoundPool.play(mDoorbellMusic, 1, 1, 0, 0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseP2p() {
        if (mCameraPlayWrapper != null) {
            // Hands the device id and view back to the shared manager, then drops the local
            // reference so startPlay and the upgrade poll become no-ops.
            CameraPlayWrapperManager.getInstance().releaseCameraPlay(mDid, mVideoView);
            mCameraPlayWrapper = null;
        }
    }

    /**
     * Posted to the main-looper handler so the view changes run on the main thread whatever thread
     * reports the error. An empty message falls back to the generic connection-error text.
     */
    private void showError(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "show err " + msg);
                mPowerOffView.setVisibility(View.VISIBLE);
                mPowerText.setText(TextUtils.isEmpty(msg) ? mContext.getString(R.string.connect_error) : msg);
            }
        });
    }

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
     * The timestamp is taken before starting the wrapper so the connect interval covers the whole
     * start. In the pin-code path there is no wrapper and only the timestamp changes.
     */
    private void startPlay() {
        Log.d(TAG, "startPlay");
        mConnectBeginTime = System.currentTimeMillis();
        if (mCameraPlayWrapper != null) {
            mCameraPlayWrapper.startPlay(1);
            mCameraPlayWrapper.setMute(true);
        }
    }

    public void startPlayDoorbellVideo(DeviceStat deviceStat, String traceId, long eventTime, long receiverTime, String type) {
        if (deviceStat == null) {
            Log.d(TAG, "startPlayDoorbellVideo deviceStat is null");
            return;
        }

        Log.d(TAG, "startPlayDoorbellVideo did = " + deviceStat.did + " model: " + deviceStat.model);
        // When the screen property reads "false", no window is shown. Outside the mode flagged by
        // the system feature a chime plays, but not for the "camera" type (any letter case).
        String value = MySystemProperties.get("sys.screen.turn_on");
        if (value != null && TextUtils.equals(value, "false")) {
            PackageManager pm = mContext.getPackageManager();
            if (pm.hasSystemFeature("mitv.hardware.xiaoai_mode")) {
                Log.d(TAG, "can't show camera window in xiaoai mode");
            } else {
                Log.d(TAG, "tv is in screen off model");
                if (!CAMERA_TYPE.equalsIgnoreCase(type)) {
                    playDoorbellMusic();
                }
            }
            return;
        }
        else {
            StatLogSender.startSendStatLogs();
        }

        // Stored before the duplicate checks, so a repeated event for an already-shown device
        // still refreshes the trace id.
        mDeviceStat = deviceStat;
        mTraceId = traceId;
        if (TextUtils.equals(CameraP2pActivity.sCurrentPlayDid, mDeviceStat.did)) {
            Log.d(TAG, "this device is showing in fullscreen");
            uploadOpen();
            return;
        }
        // The same device already in the window is left alone. A different device replaces it
        // through destroy(false), because the picture-in-picture window is paused just below
        // anyway.
        if (mFloatWindow != null) {
            if (TextUtils.equals(deviceStat.did, mDid)) {
                Log.d(TAG, "same camera is showing");
                uploadOpen();
                return;
            } else {
                Log.d(TAG, "stop last camera");
                destroy(false);
            }
        }
        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
            CameraPipWindowManager.getInstance().pauseCameraWindow();
        }
        if (!DeviceModelManager.getInstance().isSupportedDevice(mDeviceStat)) {
            Log.e(TAG, "mContext device is not a camera device!");
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                // Posted behind the teardown that pauseCameraWindow posts, which would close it.
                YiCameraAppUtil.getInstance().getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        CameraPipWindowManager.getInstance().resumeCameraWindow();
                    }
                });
            }
            return;
        }

        // Set only once the device passed the support checks; gotoDetail, initView and the render
        // timing read these values.
        mDid = mDeviceStat.did;
        mEventTime = eventTime;
        mReceiverTime = receiverTime;
        uploadOpen();

        // When the cloud-status check fails, no float window is used and the event goes straight
        // to the detail screen.
        if (!AccountHelper.checkMiTVCloudStatus()) {
            lastShowTime = System.currentTimeMillis();
            gotoDetail();
            return;
        }

        // The callback object is built only when no window exists; after destroy the field is
        // null, so a fresh window is created.
        if (mFloatWindow == null) {
            mFloatWindow = new CameraFloatWindow(mContext, true, new CameraFloatWindow.FloatWindowCallback() {
                @Override
                public void onBack() {
                    Log.e(TAG,"是否有弹窗正被销毁 doorbell："+CommonWindowManager.getInstance().isDestoryWindow());
                    // The shared destroying flag makes a burst of back presses tear down only
                    // once. It is cleared 500 ms later on the global handler.
                    if (DoorbellFloatWindowManager.getInstance().isWindowShowing() && !CommonWindowManager.getInstance().isDestoryWindow()) {
                        CommonWindowManager.getInstance().setDestoryWindowStatus(true);
                        Log.d(TAG, "onBack");
                        destroy(true);
                        CoreApi.getGlobalHandler().postDelayed(() -> CommonWindowManager.getInstance().setDestoryWindowStatus(false),500);
                        if (mDeviceStat != null) {
                            StatHelper.recordBackDoorbellWindow(mDeviceStat.did, mDeviceStat.model);
                        }
                    }
                }

                @Override
                public void onClick() {
                    Log.d(TAG, "onClick");
                    if (mDeviceStat.isSetPinCode != 0) {
                        destroy(true);
                    }
                    if (mDeviceStat != null) {
                        StatHelper.recordEnterDoorbellFullscreen(mDeviceStat.did, mDeviceStat.model);
                    }
                    gotoDetail();
                }
            });
        }

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.mitv_camera_float_view, null);

        // show returns whether the window was actually attached. The view setup and timers only
        // run on success; otherwise the failure stat with code 9 is sent and everything is torn
        // down.
        if (mFloatWindow.show(mContentView, true)) {
            StatHelper.recordOpenDoorbellWindow(mDeviceStat.did, mDeviceStat.model);
            Log.d("IdmManager", "popWidow-time: " + System.currentTimeMillis());
            lastShowTime = System.currentTimeMillis();
            initView();

            // With a pin code set, nothing is streamed: the overlay shows a prompt worded for a
            // camera or a doorbell, and the same 45-second timeout still closes the window.
            if (mDeviceStat.isSetPinCode != 0) {
                if (CAMERA_TYPE.equalsIgnoreCase(type)) {
                    showError(mContext.getString(R.string.camera_click_input_pincode));
                }else {
                    showError(mContext.getString(R.string.click_input_pincode));
                }
                mHandler.sendEmptyMessage(MSG_UPDATE_CHECK);
                mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);
            } else {
                int wrapperType = CameraPlayWrapperManager.getInstance().getCameraWrapperType(mDeviceStat, 0);
                mCameraPlayWrapper = CameraPlayWrapperManager.getInstance().getCameraPlayWrapper(mDeviceStat, mVideoView, mCameraPlayWrapperListener, wrapperType, true, mTraceId);
                // The outcome flags are reset before streaming starts, so the timeout handler can
                // tell whether this session already reported.
                mHasStatPlaySuccess = false;
                mHasStatPlayFailed = false;
                mHandler.sendEmptyMessage(MSG_UPDATE_CHECK);
                mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);
                startPlay();
                playDoorbellMusic(); //只有解码播放才播放门铃提示音
            }
        } else {
            Log.e(TAG, "show window failed");
            uploadPlayFailedStat(9);
            destroy(true);
        }
    }

    private void uploadOpen() {
    }

    /**
     * Called when loading progress reaches 101.
     */
    private void uploadPlaySuccessStat() {
    }

    /**
     * Receives the player's extra code on a play error, 8 on timeout and 9 when the window cannot
     * be shown.
     */
    private void uploadPlayFailedStat(int errorCode) {
    }
}
