/*
 * Full-screen player for a camera's live stream. It gets a shared play wrapper from
 * CameraPlayWrapperManager for the current device and binds it to the video view built in
 * initView. The wrapper is released on destroy, or when a new intent switches to another device.
 * Creation subscribes to camera properties and registers three local broadcast receivers. It may
 * also show a PIN dialog, and until that succeeds onResume returns early. onResume starts playback
 * through handler messages: FIRST_RESUME calls startPlay, and UPDATE_CHECK polls firmware-upgrade
 * progress and starts play when no upgrade is running. Doorbell models arm a 45-second timer that
 * closes the activity with a toast; other models show a picture-in-picture toggle driven by D-pad
 * keys.
 */
package com.xiaomi.smarthome.camera.miss.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tutk.TuTkClient;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.CameraPlayWrapperManager;
import com.xiaomi.smarthome.camera.StateMachine;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.camera.bean.DeviceUpdateInfo;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.model.MissCameraConfigInfo;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.miss.player.CameraProperties;
import com.xiaomi.smarthome.camera.miss.player.CameraPropertyBase;
import com.xiaomi.smarthome.camera.miss.util.NetworkUtil;
import com.xiaomi.smarthome.camera.miss.wrapper.MissCameraPlayWrapper;
import com.xiaomi.smarthome.camera.miss.wrapper.MissCameraPlayWrapperListener;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.pincode.PinCodeDialogFragment;
import com.xiaomi.smarthome.camera.service.CameraPipOpenResultReceiver;
import com.xiaomi.smarthome.camera.tutk.SDKLog;
import com.xiaomi.smarthome.camera.utils.ToastUtil;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.stat.core.StatCoreApi;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.utils.TimeUtils;
import com.weltelor.camera.R;

/**
 * 局域网播放
 *
 */
public class CameraPlayer2ExActivity extends CameraPlayerBaseActivity implements MissCameraPlayWrapperListener {
    private static final String TAG = "CameraPlayer2ExActivity";

    /**
     * 45 000 ms. onResume, onNewIntent and connectNewDevice post MSG_FINISH_DOOR_PLAY_TIME with
     * this delay, so a doorbell session closes 45 s after the latest arming unless the message is
     * removed first.
     */
    public static final long DOORBELL_EVENT_RANGE_TIME = 45 * 1000;//45秒内点击门铃推送
    private static final long DOORBELL_SPEAKING_RANGE_TIME = 3 * 60 * 1000;//门铃3分钟内可以对讲
    private final int MSG_UPDATE_FIRM = 1;
    /**
     * Evaluates to 3051. While an upgrade is in progress, the firmware-progress poll in
     * handleMessage re-posts this what every 1500 ms.
     */
    private final int UPDATE_CHECK = 3050 + 1;
    /**
     * Posted from onResume only when the wrapper's player is missing. Its handler hides the error
     * view, shows the initial loading text unless on mobile data, and calls startPlay.
     */
    private final int FIRST_RESUME = 2100;
    /**
     * Self-re-arming tick. It is re-posted every CALL_VOLUME_DELAY (500 ms) for as long as the
     * player reports a call; doStopCall and onServerCmd remove it.
     */
    private final int MSG_CALL_VOLUME = 2101;
    private final int CALL_VOLUME_DELAY = 500;
    final int REQUEST_MORE_ACTIVITY = 1220;
    /**
     * Read after a call ends and on every resume to pick the mute state: true unmutes the player,
     * false mutes it.
     */
    private boolean mAudioOn = false;
    /**
     * Handled the same way as MSG_FINISH_DOOR_CALL_TIME: a failure stat is recorded if no outcome
     * was recorded yet, then the activity finishes with a toast.
     */
    public static final int MSG_FINISH_DOOR_PLAY_TIME = 0x4e5;

    private final int MSG_FINISH_DOOR_CALL_TIME = 0x4e6;

    /**
     * Time at which the doorbell timeout was last armed; set in onResume, onNewIntent and
     * connectNewDevice.
     */
    private long mDoorLastTime = 0;
    private long mDoorTime = 0;
    /**
     * Set when onResume posts FIRST_RESUME. The firmware-check success path then skips its own
     * startPlay, so that path does not start play a second time.
     */
    private boolean mSendFristFrameMessage = false;
    /**
     * While false, onResume posts the play and firmware-check messages whatever the sharing state
     * of the device; when true, only shared devices get them.
     */
    private boolean mNeedLicense = false;

    private ImageView mCameraFloatIconView;
    private TextView mDescText;

    private View mCameraPipLayout;
    private ImageView mCameraPipLeftIcon;
    private ImageView mCameraPipRightIcon;
    private TextView mCameraPipStatus;

    /**
     * title bar
     */
    private TextView mTitleBar;
    private ImageView mReturnBtn;
    /**
     * Loaded by initCommonState from the device model table. It may be null, and it supplies both
     * the doorbell flag and the frame type used by getFrameFormat.
     */
    private MissCameraConfigInfo missCameraConfigInfo;
    /**
     * Runs on each rendered frame but only acts while the loading overlay is visible. The hide is
     * posted through mHandler rather than done inline, and once the overlay is gone, later frames
     * cost only the visibility check.
     */
    private XmVideoViewGl.IVideoRenderListener mIVideoRenderListener = new XmVideoViewGl.IVideoRenderListener() {

        @Override
        public void onVideoRender() {
            if (mLoadingView.getVisibility() == View.VISIBLE) {

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            }
        }
    };

    /**
     * A frame_type of 1 maps to 2; any other value, or a null config, maps to 1. initView passes
     * the result to createVideoView, so initCommonState must have run before initView.
     */
    private int getFrameFormat() {
        return (missCameraConfigInfo != null && missCameraConfigInfo.frame_type == 1) ? 2 : 1;
    }

    @Override
    protected void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        initStatusCallback(getIntent().getExtras());
        setContentView(R.layout.activity_camera_p2p_player);
        StatLogSender.startSendStatLogs();
        Bundle bundle = getIntent().getExtras();
        mTraceId = bundle.getString("traceId", "");
        // Must precede initView, which reads mIsDoorRing and getFrameFormat, both derived from the
        // config loaded here.
        initCommonState();
        initView();
        STAT.camera.open(mDeviceStat.model, mDeviceStat.did, false, mTraceId);
        // The wrapper is bound to mVideoView, which initView has just created, and reports
        // playback events back to this activity as its listener.
        mCameraPlayWrapper = (MissCameraPlayWrapper) CameraPlayWrapperManager.getInstance().getCameraPlayWrapper(mDeviceStat, mVideoView, this, 2, false, mTraceId);
        // Any doorbell floating window still showing is closed when this full-screen player opens.
        if (DoorbellFloatWindowManager.getInstance().isWindowShowing()) {
            DoorbellFloatWindowManager.getInstance().closeWindow();
        }
        if (mCameraPlayWrapper != null) {
            mCameraPlayWrapper.subscribePropertyListener(mPropertyChangeListener);
        }
        mNetworkMonitor.register(activity());

        // Non-doorbell models refresh the attribute set once. On success, refreshUI shows or hides
        // the power-off overlay to match the power state; a failure is ignored, leaving the
        // overlay as it was.
        if (!mIsDoorRing) {
            if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null && mCameraPlayWrapper.getCameraDevice().getCameraProperties()
                    != null) {
                mCameraPlayWrapper.getCameraDevice().getCameraProperties().updateProperty(CameraProperties.ATTR_KEYS, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void  aVoid) {
                        // The callback can arrive after the user has left; the UI is not touched
                        // then.
                        if (isFinishing()) {
                            return;
                        }
                        mPowerCheck = true;
                        refreshUI();
                        checkMinLevel();
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
            }
        }
        TuTkClient.mConnect_Public_Key = 0;
        if (!mIsDoorRing) {
            if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null && mCameraPlayWrapper.getCameraDevice().getCameraProperties()
                    != null) {
                // This assignment replaces any listener already on the properties object. Only a
                // change to the "power" key triggers a re-read through the property manager, and
                // empty keys are dropped.
                mCameraPlayWrapper.getCameraDevice().getCameraProperties().cameraPropertyListener = new CameraPropertyBase.ICameraPropertyListener() {
                    @Override
                    public void onCameraPropertyChanged(String key) {
                        if (TextUtils.isEmpty(key)) {
                            return;
                        } else if ("power".equals(key) && mCameraPlayWrapper != null) {
                            mCameraPlayWrapper.getCameraDevice().getPropertyManger().upDateProperty("power");
                        }
                    }
                };
            }
        }

        // Lets other components close this player by sending a local broadcast whose type extra is
        // "finish"; see MissCameraBroadCastReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MissCameraBroadCastReceiver.FILTER_NAME);
        missCameraBroadCastReceiver = new MissCameraBroadCastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(missCameraBroadCastReceiver, intentFilter);

        // 全局的局域网播放状态回调
        StateMachine.globalMissStatus = StateMachine.MISS_ENTER;

        // checkPinCode runs last, after the wrapper exists. If it shows the PIN dialog,
        // mDeviceIsVerified becomes false and every onResume returns early until the dialog
        // succeeds.
        initPipResultReceiver();
        initVoiceCloseReceiver();
        checkPinCode();
    }

    @Override
    protected void doResume() {
        // If the player is already started, setPlayTime asks the wrapper to start play again.
        // Otherwise the last loading state is shown and the player resumes from position 0.
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer().isStart()) {
            setPlayTime();
        } else {
            showLastLoading();
            if (mCameraPlayWrapper != null) {
                mCameraPlayWrapper.getCameraPlayer().resumePlay(0, false);
            }
        }
    }

    @Override
    protected void doStopCall() {
        // The call is stopped, CALL_END broadcast and the volume tick cancelled only when a call
        // is active. The mute state is then reapplied in every case, from mAudioOn.
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
            if (mCameraPlayWrapper.getCameraPlayer().isCalling()) {
                mCameraPlayWrapper.getCameraPlayer().stopCall();
                StateMachine.notifyCameraStatus(this.mCameraStatus, StateMachine.CALL_END, this.mDid);
                mHandler.removeMessages(MSG_CALL_VOLUME);
            }
            if (mAudioOn) {
                mCameraPlayWrapper.getCameraPlayer().setMute(false);
            } else {
                mCameraPlayWrapper.getCameraPlayer().setMute(true);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_FINISH_DOOR_PLAY_TIME:
            case MSG_FINISH_DOOR_CALL_TIME:
                // Failure code 8 is recorded only when neither a success nor a failure stat has
                // been recorded, so each session reports a single outcome even if a timeout fires
                // late.
                if (!mHasStatPlaySuccess && !mHasStatPlayFailed) { //若是还未执行打点，在超时时执行
                    uploadPlayFailedStat(8);
                }
                finishWithToast(R.string.doorbell_time_over);
                break;
            case FIRST_RESUME:
                hidError();
                // The initial loading text is skipped when the phone is on mobile data.
                if (!NetworkUtil.isMobileConnected(activity())) {
                    showLoading(getString(R.string.camera_play_initial_0));
                }
                Log.e(TAG, "handleMessage: FIRST_RESUME" );
                startPlay();
                break;
            case UPDATE_CHECK:
                // Result pairs are [flag, progress]. For example, [1, 40] shows 40% and polls
                // again in 1500 ms. [1, 100] hides the progress, stops polling and starts play.
                // [0, x] hides it and starts play only if onResume has not already posted
                // FIRST_RESUME.
                if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice()
                        != null) {
                    mCameraPlayWrapper.getCameraDevice().checkVersionV2(
                            getApplicationContext(), new Callback<Integer[]>() {

                                @Override
                                public void onFailure(int code, String info) {
                                    // On failure the progress UI is hidden and polling stops;
                                    // playback is not started from this path.
                                    hideUpdateIng(false);
                                    mHandler.removeMessages(UPDATE_CHECK);
                                }

                                @Override
                                public void onSuccess(Integer[] result) {
                                    if (result == null) {
                                        return;
                                    }
                                    if (result.length >= 2) {
                                        Log.e(TAG, " checkVersionV2 onSuccess: " + result[0] + "  " + result[1]);
                                    }
                                    if (result[0] != 0) {
                                        if (result[1] < 100) {
                                            showUpdateIng(result[1]);
                                            mHandler.sendEmptyMessageDelayed(
                                                    UPDATE_CHECK, 1500);
                                        } else {
                                            hideUpdateIng(true);
                                            mHandler.removeMessages(UPDATE_CHECK);
                                            startPlay();
                                        }
                                    } else {
                                        hideUpdateIng(true);
                                        mHandler.removeMessages(UPDATE_CHECK);
                                        if (!mSendFristFrameMessage) {
                                            startPlay();
                                        }
                                    }
                                }
                            });
                }
                break;
            // SPEED_MISS only clears mNeedSpeed here.
            case SPEED_MISS:
                mNeedSpeed = false;
                break;
            // The tick does no work of its own besides re-arming. The chain ends by itself on the
            // first tick after the call ends.
            case MSG_CALL_VOLUME:
                if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null && mCameraPlayWrapper.getCameraPlayer().isCalling()) {
                    mHandler.sendEmptyMessageDelayed(MSG_CALL_VOLUME, CALL_VOLUME_DELAY);
                }
                break;
        }
    }

    /**
     * Controls collapse only during a call with the camera powered on; otherwise nothing changes.
     * mLastClickTime is reset to mark when they were hidden.
     */
    @Override
    protected void hideControl() {
        // 仅在通话中且摄像头开启时收起控制栏
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null && mCameraPlayWrapper.getCameraDevice() != null &&
                mCameraPlayWrapper.getCameraPlayer().isCalling() &&
                mCameraPlayWrapper.getCameraDevice().getCameraProperties() != null && mCameraPlayWrapper.getCameraDevice().getCameraProperties().isPowerOn()) {
            mIsAllControlDisplayed = false;
            mLastClickTime = System.currentTimeMillis();
        }
    }

    protected void initView() {
        // The new container is inserted at index 0 of video_frame, so it lies beneath the frame's
        // other children. Loading, error and power-off views are added to it in that order, so the
        // later ones draw on top.
        mVideoViewFrame = (FrameLayout) findViewById(R.id.video_frame);

        LayoutParams mVideoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        FrameLayout mContainer = new FrameLayout(activity());
        mVideoViewFrame.addView(mContainer, 0, mVideoParams);
        mVideoView = CameraNetApi.getInstance().createVideoView(activity(), mContainer, true, getFrameFormat());
        mVideoView.setVideoRenderListener(mIVideoRenderListener);
        mVideoView.setDistort(0.24375f, 0.04411765f);
        mVideoView.setTouch(false);

        // Loading, error and power-off views all start GONE; show/hide helpers and refreshUI
        // toggle them later.
        mLoadingView = LayoutInflater.from(this).inflate(R.layout.camera_progress_miss, null);
        LayoutParams mLoadingParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mLoadingParams.gravity = Gravity.CENTER;
        mContainer.addView(mLoadingView, mLoadingParams);
        mLoadingProgress = (TextView) mLoadingView.findViewById(R.id.loading_progress);
        mLoadingTitle = (TextView) mLoadingView.findViewById(R.id.loading_title);
        mLoadingImageView = (ImageView) mLoadingView.findViewById(R.id.loading_anim);
        mLoadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_anim_camera_loading);
        mLoadingImageView.setImageDrawable(mLoadingAnimation);

        mLoadingView.setVisibility(View.GONE);
        mContainer.addView(mErrorRetryView = LayoutInflater.from(this).inflate(R.layout.camera_error_retry, null), mLoadingParams);
        mErrorRetryView.setVisibility(View.GONE);
        mRetryView = mErrorRetryView.findViewById(R.id.retry_btn);
        mErrorInfoView = (TextView) mErrorRetryView.findViewById(R.id.error_info);

        mContainer.addView(mPowerOffView = LayoutInflater.from(this).inflate(R.layout.camera_closed, null), mLoadingParams);
        // Tapping the power-off overlay asks the camera to power on.
        mPowerOffView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SDKLog.d(TAG, "mPowerOffView");
                if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null && mCameraPlayWrapper.getCameraDevice().getCameraProperties()
                        != null) {
                    // On success the cached power property is set true before the finishing check,
                    // so the cache stays right even if the activity is closing. On failure it is
                    // set back to false and a failure toast is shown.
                    mCameraPlayWrapper.getCameraDevice().getCameraProperties().setBooleanProperty("power", true, new Callback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null && mCameraPlayWrapper.getCameraDevice().getCameraProperties()
                                    != null) {
                                mCameraPlayWrapper.getCameraDevice().getCameraProperties().updateProperty("power", true);
                            }
                            if (isFinishing()) {
                                return;
                            }
                            SDKLog.d(TAG, "set wakeup success");
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            if (isFinishing()) {
                                return;
                            }
                            if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null && mCameraPlayWrapper.getCameraDevice().getCameraProperties()
                                    != null) {
                                mCameraPlayWrapper.getCameraDevice().getCameraProperties().updateProperty("power", false);
                            }
                            ToastUtil.showMessage(activity(), R.string.action_fail);
                            SDKLog.d(TAG, "set wakeup failed:" + code + " s:" + message);
                        }
                    });
                }
            }
        });
        mPowerOffView.setVisibility(View.GONE);
        mVideoView.setVideoViewListener(new XmVideoViewGl.IVideoViewListener() {

            @Override
            public void onVideoViewClick() {
            }
        });
        // Called only after the render and view listeners are attached, so the first frames reach
        // them.
        mVideoView.initial();

        mTitleBar = (TextView) findViewById(R.id.title_bar_title);
        mTitleBar.setText(mDeviceStat.name);

        mReturnBtn = (ImageView) findViewById(R.id.title_bar_return);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mCameraFloatIconView = findViewById(R.id.camera_float_icon);
        // Doorbell models hide the floating icon, the description line and the picture-in-picture
        // row; connectNewDevice applies the same rule when switching devices.
        if (mIsDoorRing) {
            mCameraFloatIconView.setVisibility(View.GONE);
        } else {
            mCameraFloatIconView.setVisibility(View.VISIBLE);
        }
        mDescText = findViewById(R.id.camera_desc_text);
        if (mIsDoorRing) {
            mDescText.setVisibility(View.GONE);
        } else {
            mDescText.setVisibility(View.VISIBLE);
        }

        // Built as name, space, then "| room" when a room is found. For example, name "Gate" and
        // room "Hall" give "Gate | Hall"; with no room the text is "Gate " with a trailing space.
        StringBuilder deviceName = new StringBuilder();
        deviceName.append(mDeviceStat.name);
        deviceName.append(" ");//设备名称 空格 房间名称
        String roomName = RoomParser.parse(mDid);
        if (!TextUtils.isEmpty(roomName)) {
            deviceName.append("| ");
            deviceName.append(roomName);
        }
        mDescText.setText(deviceName.toString());

        mCameraPipLayout = findViewById(R.id.camera_picture_in_picture);
        mCameraPipLeftIcon = findViewById(R.id.camera_pip_left);
        mCameraPipRightIcon = findViewById(R.id.camera_pip_right);
        mCameraPipStatus = findViewById(R.id.camera_pip_status);
        // dispatchKeyEvent intercepts D-pad left and right only while this row is visible.
        if (!mIsDoorRing) {
            showCameraPipLayout();
        }
    }

    @Override
    protected void detectSDCard() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the more-settings screen only. "removedLicense" closes the player; a menu
        // equal to the alarm-setting label shows an authorization-failure toast. Other request
        // codes go to the base class.
        switch (requestCode) {
            case REQUEST_MORE_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        String resultData = data.getStringExtra("result_data");

                        if (!TextUtils.isEmpty(resultData) && resultData.equals("removedLicense")) {/* 检查到已移除许可 */
                            finish();
                            return;
                        }

                        String menu = data.getStringExtra("menu");
                        if (!TextUtils.isEmpty(menu) && menu.equals(getString(R.string.more_alarm_setting))) { /*报警设置授权失败*/
                            Toast.makeText(activity(), R.string.auth_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onConnected() {
        super.onConnected();
    }

    @Override
    public void onDestroy() {
        // The global status is set to MISS_OUT first. releaseP2p runs before mVideoView.release
        // because releaseCameraPlay is given the video view. Both receivers registered in doCreate
        // are unregistered here.
        StateMachine.globalMissStatus = StateMachine.MISS_OUT;
        releaseP2p();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseBroadcastReceiver);
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (mNetworkMonitor != null) {
            mNetworkMonitor.unregister();
        }
        if (missCameraBroadCastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(missCameraBroadCastReceiver);
            missCameraBroadCastReceiver = null;
        }
        super.onDestroy();
        // 立即上报统计数据
        StatCoreApi.getInstance().uploadStat();

    }

    @Override
    public void onError(final int what, final String msg) {
        onVideoPlayError(what, msg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String did;
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.e(TAG, "onNewIntent bundle is null");
            finish();
            return;
        }
        did = bundle.getString("did");
        Log.e(TAG, "onNewIntent get did = " + did);
        if (TextUtils.isEmpty(did)) {
            finish();
            return;
        }
        if (mTitleBar == null) {
            finish();
            return;
        }
        mNewIntentTraceId = bundle.getString("traceId", "");
        initStatusCallback(bundle);

        // Same device: a doorbell's timeout is re-armed for 45 s from now, and the open stat is
        // recorded with the reuse flag true when a wrapper already exists. Different device: the
        // new trace id is adopted and the stat is recorded for the device looked up by did.
        if (TextUtils.equals(mDid, did)) {
            if (this.mIsDoorRing) {
                this.mDoorTime = 0;
                mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME);
                mHandler.removeMessages(MSG_FINISH_DOOR_CALL_TIME);
                mDoorLastTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);//45s后没播放门铃消息断开连接
            }

            if (mCameraPlayWrapper == null) {
                mTraceId = mNewIntentTraceId;
                if (mDeviceStat != null) {
                    STAT.camera.open(mDeviceStat.model, mDeviceStat.did, false, mTraceId);
                }
            } else if (mDeviceStat != null) {
                STAT.camera.open(mDeviceStat.model, mDeviceStat.did, true, mNewIntentTraceId);
            }
        } else {
            mTraceId = mNewIntentTraceId;
            Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
            if (device != null) {
                STAT.camera.open(device.model, device.did, false, mNewIntentTraceId);
            }
        }
        // A reconnect happens when the device changes or the wrapper is gone. For example, a
        // second ring from the same doorbell with a live wrapper only re-arms its timer.
        if (!mDid.equals(did) || mCameraPlayWrapper == null) {
            displayTitleControl();
            connectNewDevice(intent, did);
        }
    }

    /**
     * Shows the return button and title, guarded on the return button having been found.
     */
    private void displayTitleControl() {
        if (mReturnBtn != null) {
            mReturnBtn.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    private void finishWithToast(int msg) {
        ToastUtil.showMessage(this, msg);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // TimeUtils is resumed and the cloud-user hook runs before the PIN gate, so they run on
        // every resume.
        super.onResume();
        TimeUtils.resume();
        isCloudVideoUser();
        // Returns before any playback work while a PIN is pending. The dialog's success callback
        // sets mDeviceIsVerified and calls onResume again.
        if (!mDeviceIsVerified) {
            return;
        }
        if (mIsDoorRing) {
            // The pending timeout is removed before reposting, so only one 45-second timer is
            // outstanding after each resume.
            mDoorLastTime = System.currentTimeMillis();
            mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);//45s后没播放门铃消息断开连接
        }
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null) {
            mCameraPlayWrapper.getCameraDevice().updateDeviceStatus();
            // Only owners check for firmware updates. MSG_UPDATE_FIRM has no case in this class's
            // switch; it reaches super.handleMessage, which runs first for every message.
            if (mCameraPlayWrapper.getCameraDevice().isOwner()) {
                mCameraPlayWrapper.getCameraDevice().checkDeviceUpdateInfo(
                        new Callback<DeviceUpdateInfo>() {
                            @Override
                            public void onSuccess(
                                    final DeviceUpdateInfo result) {
                                Message.obtain(mHandler, MSG_UPDATE_FIRM, result).sendToTarget();
                            }

                            @Override
                            public void onFailure(int error, String info) {
                            }
                        });
            }
            TextView name = (TextView) findViewById(R.id.title_bar_title);
            name.setText(mCameraPlayWrapper.getCameraDevice().getName());
            // The play and firmware-check messages are posted only when no license is needed or
            // the device is shared. UPDATE_CHECK's handler can itself call startPlay.
            if (!mNeedLicense || mCameraPlayWrapper.getCameraDevice().isShared()) {
                if (mCameraPlayWrapper == null || mCameraPlayWrapper.getCameraPlayer() == null) {
                    mHandler.removeMessages(FIRST_RESUME);
                    mHandler.sendEmptyMessage(FIRST_RESUME);
                    mSendFristFrameMessage = true;
                }
                mHandler.sendEmptyMessage(UPDATE_CHECK);
            }
        }
        // The mute state is reapplied from mAudioOn on each resume.
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
            if (mAudioOn) {
                mCameraPlayWrapper.getCameraPlayer().setMute(false);
            } else {
                mCameraPlayWrapper.getCameraPlayer().setMute(true);
            }
        }
    }

    @Override
    public void onRetry(int what, final String msg, int time) {
        super.onRetry(what, msg, time);
    }

    @Override
    public void onServerCmd(int cmd, byte[] data) {
        // Only command 263 is handled. Its payload is decoded as text and parsed as an integer,
        // and -1 means the call was refused: the call is stopped, CALL_END broadcast, the volume
        // tick cancelled, mute restored and a toast shown. Parse errors are logged and otherwise
        // ignored.
        if (cmd == 263) {
            Log.d(TAG, "MISS_CMD_SPEAKER_START_RESP:" + data.toString());
            try {
                String jsonMessage = new String(data);
                int result = Integer.valueOf(jsonMessage);
                if (result == -1) {
                    if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
                        mCameraPlayWrapper.getCameraPlayer().stopCall();
                        StateMachine.notifyCameraStatus(this.mCameraStatus, StateMachine.CALL_END, this.mDid);
                    }
                    mHandler.removeMessages(MSG_CALL_VOLUME);
                    if (mAudioOn) {
                        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraPlayer() != null) {
                            mCameraPlayWrapper.getCameraPlayer().setMute(false);
                        }
                    } else {
                        mCameraPlayWrapper.getCameraPlayer().setMute(true);
                    }
                    ToastUtil.showMessage(this, R.string.devcie_on_calling);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception:" + e.getLocalizedMessage());

            }
        }
    }

    @Override
    public void onStop() {
        // FIRST_RESUME is cancelled and any recording stopped. When the screen is still
        // interactive and the PIN check has passed, the activity finishes, so leaving it for
        // another screen ends the session. A stop caused by the screen turning off, or during a
        // pending PIN, keeps it alive. isInteractive needs API 20, hence the version check.
        super.onStop();
        mHandler.removeMessages(FIRST_RESUME);
        doStopRecord();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null && pm.isInteractive() && mDeviceIsVerified) {
                finish();
            }
        }
    }

    @Override
    public void onVideoLoading(int timeout) {
        onPrepare(timeout);
    }

    @Override
    public void onVideoPlayError(int what, String msg, int currentPlayTime, String currentRoute) {

    }

    /**
     * When powered off, the overlay is shown and play paused only on the change from GONE, while
     * recording and calls are stopped on every refresh. When powered on, play restarts only if the
     * overlay was visible, so repeated refreshes do not restart the stream.
     */
    @Override
    protected void refreshUI() {
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.getCameraDevice() != null) {
            if (!mCameraPlayWrapper.getCameraDevice().getCameraProperties().isPowerOn()) {
                if (mPowerOffView.getVisibility() == View.GONE) {
                    mPowerOffView.setVisibility(View.VISIBLE);
                    if (mCameraPlayWrapper.getCameraPlayer() != null) {
                        mCameraPlayWrapper.getCameraPlayer().pausePlay();
                    }
                }
                if (mCameraPlayWrapper.getCameraPlayer() != null) {
                    if (mCameraPlayWrapper.getCameraPlayer().isRecording()) {
                        doStopRecord();
                    }
                    if (mCameraPlayWrapper.getCameraPlayer().isCalling()) {
                        this.doStopCall();
                    }
                }
            } else {
                if (mPowerOffView.getVisibility() == View.VISIBLE) {
                    mPowerOffView.setVisibility(View.GONE);
                    Log.e(TAG, "refreshUI: " );
                    startPlay();
                }
            }
        }
    }

    @Override
    protected void resumeCamera() {
        Log.e(TAG, "resumeCamera: ");
        if (mCameraPlayWrapper != null) {
            if (!mCameraPlayWrapper.isPlaying()) {
                showLoading("");
                Log.e(TAG, "resumeCamera11111: " );
                mCameraPlayWrapper.startPlay(3);
            } else {
                setPlayTime();
            }
        }
        refreshUI();
    }

    /**
     * Asks the wrapper to start with the same mode resumeCamera uses, even when play is already
     * running.
     */
    public void setPlayTime() {
        if (mCameraPlayWrapper != null) {
            Log.e(TAG, "setPlayTime: ");
            mCameraPlayWrapper.startPlay(3);
        }
    }


    @Override
    protected void startPlay() {
        Log.e(TAG, "startPlay: " );
        //show Preview

        if (mCameraPlayWrapper == null || mCameraPlayWrapper.getCameraDevice() == null) {
            return;
        }
        if (TextUtils.isEmpty(mCameraPlayWrapper.getCameraDevice().getModel()) || TextUtils.isEmpty(mCameraPlayWrapper.getCameraDevice().getDid())) {
            showError(getString(R.string.camera_play_error2));
            return;
        } else if (!mCameraPlayWrapper.getCameraDevice().getCameraProperties().isPowerOn()) {
            if (mPowerOffView.getVisibility() == View.GONE) {
                mPowerOffView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (mCameraPlayWrapper != null) {
            if (mCameraPlayWrapper.isPlaying()) {
                mProgress = 101;
                showLastLoading();
            } else {
                showLoading("");
                Log.e(TAG, "startPlay: 22222" );
                mCameraPlayWrapper.startPlay(2);
            }
            mCameraPlayWrapper.setMute(false);
        }
    }

    @Override
    public boolean isHistory() {
        return false;
    }

    private void initStatusCallback(Bundle bundle) {

    }

    /**
     * Receives the outcome of a picture-in-picture open request started by updateCameraPipSwitch.
     */
    private void initPipResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.smarthome.camera.pip");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, intentFilter);
    }

    /**
     * A true result shows the open status. A false or missing result shows the closed status and a
     * toast about popup permission. The text change is moved onto the UI thread.
     */
    private CameraPipOpenResultReceiver resultReceiver = new CameraPipOpenResultReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            if (null != intent) {
                final boolean result = intent.getBooleanExtra("result", false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            mCameraPipStatus.setText(R.string.camera_pip_open_status);
                        } else {
                            mCameraPipStatus.setText(R.string.camera_pip_close_status);
                            Toast.makeText(getApplicationContext(), R.string.camera_pip_no_popup_permission, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    };

    /**
     * Lets another component close this player with a CLOSE_PLAYER local broadcast; the action is
     * checked again inside onReceive.
     */
    private void initVoiceCloseReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.camera.player.CLOSE_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseBroadcastReceiver, intentFilter);
    }

    private BroadcastReceiver mCloseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xiaomi.camera.player.CLOSE_PLAYER".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Returns true only when the PIN dialog was shown. It returns false while playing, when no
     * device stat exists, and when no PIN is set. connectNewDevice starts play only on false;
     * doCreate ignores the result.
     */
    private boolean checkPinCode() {
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.isPlaying()) {
            return false;//播放时不提示锁屏
        }
        if (null == mDeviceStat) {
            return false;
        }

        if (mDeviceStat.isSetPinCode != 0) {
            mDeviceIsVerified = false;

            // A failed PIN closes the activity. Success marks the device verified and reruns
            // onResume, which then passes its gate.
            PinCodeDialogFragment.getInstance(mDeviceStat.did).setListener(new PinCodeDialogFragment.PinCodeResultListener() {

                @Override
                public void failed() {
                    finish();
                }

                @Override
                public void success(String code) {
                    mDeviceIsVerified = true;
                    onResume();
                }
            }).show(getFragmentManager(), null);
            return true;
        }

        // Without a PIN, any positive stored PIN time for this did is removed from the preferences
        // file. commit writes synchronously.
        if (mDeviceStat != null && !TextUtils.isEmpty(mDeviceStat.did)) {
            SharedPreferences sharedPref = SharePrefsManager.getSharedPrefs(this, "xiaoai_pin_time");
            if (sharedPref != null) {
                long time = sharedPref.getLong(mDeviceStat.did, 0);
                if (time > 0) {
                    sharedPref.edit().remove(mDeviceStat.did).commit();
                }
            }

        }

        return false;
    }

    /**
     * Stat flags are reset so the new device can record its own outcome. If the device lookup
     * fails, mDid and mDeviceStat keep their old values, and the activity finishes only if no
     * device stat exists at all.
     */
    private void connectNewDevice(Intent intent, String did) {
        Log.e(TAG, "connectNewDevice: " + did);
        mHasStatPlaySuccess = false;
        mHasStatPlayFailed = false;
        String oldDid = mDid;
        Device device = DeviceManager.getInstance().getDevice(did);
        if (device != null) {
            this.mDid = did;
            this.mDeviceStat = device.newDeviceStat();
        }
        if (mDeviceStat == null) {
            finish();
            return;
        }
        // The old wrapper is released under the old did, captured before mDid changed, before a
        // wrapper for the new device is taken.
        if (mCameraPlayWrapper != null) {
            CameraPlayWrapperManager.getInstance().releaseCameraPlay(oldDid, mVideoView);
            if (mCameraPlayWrapper.getCameraPlayer() != null) {
                mCameraPlayWrapper.getCameraPlayer().setMute(true);
            }
            mCameraPlayWrapper = null;
        }

        mCameraPlayWrapper = (MissCameraPlayWrapper) CameraPlayWrapperManager.getInstance().getCameraPlayWrapper(mDeviceStat, mVideoView, this, 2, false, mTraceId);
        mDoorTime = 0;

        mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME);
        mHandler.removeMessages(MSG_FINISH_DOOR_CALL_TIME);

        // initCommonState recomputes mIsDoorRing for the new model before the doorbell timer and
        // the view visibility below depend on it. mDeviceIsVerified is forced true, and
        // checkPinCode may set it false again.
        initCommonState();
        mDeviceIsVerified = true;
        if (this.mIsDoorRing) {
            mDoorLastTime = System.currentTimeMillis();
            mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);
        }

        if (mIsDoorRing) {
            hideCameraPipLayout();
            mCameraFloatIconView.setVisibility(View.GONE);
            mDescText.setVisibility(View.GONE);
        } else {
            showCameraPipLayout();
            mCameraFloatIconView.setVisibility(View.VISIBLE);
            mDescText.setVisibility(View.VISIBLE);
            StringBuilder deviceName = new StringBuilder();
            deviceName.append(mDeviceStat.name);
            deviceName.append(" ");//设备名称 空格 房间名称
            String roomName = RoomParser.parse(mDid);
            if (!TextUtils.isEmpty(roomName)) {
                deviceName.append("| ");
                deviceName.append(roomName);
            }
            mDescText.setText(deviceName.toString());
        }
        if (!checkPinCode()) {
            startPlay();
        }
    }

    /**
     * mIsDoorRing is overwritten only when a config is found. With a null config it keeps its
     * previous value and getFrameFormat falls back to 1.
     */
    private void initCommonState() {
        missCameraConfigInfo = DeviceModelManager.getInstance().getMissSupportDeviceInfo(mDeviceStat, 0);
        if (missCameraConfigInfo != null) {
            mIsDoorRing = missCameraConfigInfo.is_door_bell;
        }
    }

    /**
     * Does nothing without a wrapper. The calling state is read before releaseCameraPlay so
     * CALL_END can still be broadcast. PREVIEW_END is broadcast after the wrapper is dropped.
     */
    private void releaseP2p() {
        if (null == mCameraPlayWrapper) {
            return;
        }
        if (mCameraPlayWrapper.getCameraPlayer() != null && mCameraPlayWrapper.getCameraPlayer().isCalling()) {
            //退出播放需要删除状态
            StateMachine.notifyCameraStatus(this.mCameraStatus, StateMachine.CALL_END, this.mDid);
        }
        CameraPlayWrapperManager.getInstance().releaseCameraPlay(mDid, mVideoView);
        if (mCameraPlayWrapper.getCameraPlayer() != null) {
            mCameraPlayWrapper.getCameraPlayer().setMute(true);
        }
        mCameraPlayWrapper = null;
        StateMachine.notifyCameraStatus(mCameraStatus, StateMachine.PREVIEW_END, mDid);

    }

    /**
     * Closes the activity only for the "finish" type; a null intent or an empty type is ignored.
     */
    public class MissCameraBroadCastReceiver extends BroadcastReceiver {
        public static final String FILTER_NAME = "com.xiaomi.smarthome.miss.camera";
        public static final String EXTRA_TYPE = "type";

        public static final String TYPE_FINISH = "finish";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String type = intent.getStringExtra(EXTRA_TYPE);
            if (TextUtils.isEmpty(type)) return;
            if (TextUtils.equals(type, TYPE_FINISH)) {
                finish();
            }
        }
    }

    private MissCameraBroadCastReceiver missCameraBroadCastReceiver;

    private void hideCameraPipLayout() {
        mCameraPipLayout.setVisibility(View.GONE);
    }

    /**
     * The status text mirrors the global picture-in-picture switch each time the row is shown.
     */
    private void showCameraPipLayout() {
        mCameraPipLayout.setVisibility(View.VISIBLE);
        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
            mCameraPipStatus.setText(R.string.camera_pip_open_status);
        } else {
            mCameraPipStatus.setText(R.string.camera_pip_close_status);
        }
    }


    /**
     * Toggles picture-in-picture. Closing updates the status text at once. Opening needs a device
     * with a did, and its text is set later by resultReceiver when the open result arrives.
     */
    private void updateCameraPipSwitch() {
        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
            CameraPipWindowManager.getInstance().closeCameraPip("camera_p2p");
            mCameraPipStatus.setText(R.string.camera_pip_close_status);
        } else {
            if (mDeviceStat == null || TextUtils.isEmpty(mDeviceStat.did)) {//设备为空 防止崩溃
                return;
            }
            YiCameraAppUtil.getInstance().startPipWindow(mDeviceStat, mTraceId, 1,"camera_p2p");
        }
    }

    /**
     * While the picture-in-picture row is visible, D-pad left and right are consumed. Key-down
     * highlights the arrow; key-up restores it and toggles the switch, so both arrows do the same
     * thing. All other keys, or any key when the row is hidden, go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mCameraPipLayout.getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mCameraPipLeftIcon.setBackgroundResource(R.drawable.camera_pip_left_arrow_highlight);
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mCameraPipRightIcon.setBackgroundResource(R.drawable.camera_pip_right_arrow_highlight);
                    return true;
                }
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mCameraPipLeftIcon.setBackgroundResource(R.drawable.camera_pip_left_arrow_normal);
                    updateCameraPipSwitch();
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mCameraPipRightIcon.setBackgroundResource(R.drawable.camera_pip_right_arrow_normal);
                    updateCameraPipSwitch();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void checkMinLevel() {
        // do nothing
    }

    private void isCloudVideoUser() {
        // do nothing
    }

    private void firmwareSupportCloudVideoDlg() {
        // do nothing
    }

    private void showUpdateDlg(boolean hasSubscribed) {
        // do nothing
    }

    public static final String CLOUD_AND_ALARM_SUPPORT_FW_VERSION = "3.4.4.0039";
}
