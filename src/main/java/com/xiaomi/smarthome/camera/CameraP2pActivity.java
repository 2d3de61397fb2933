/*
 * Plays a live camera or doorbell feed for the device id passed in the launch intent. onCreate
 * checks the extras and the device and hands some models to another player or finishes. It then
 * claims the global P2P slot in StateMachine, builds the video view with its overlays, gets a play
 * wrapper and runs the pin check. onResume checks the account, then resumes, starts play or first
 * queries the power state. Wrapper and power callbacks post messages to the static main-looper
 * mHandler, whose switch drives the overlays, restarts play and schedules timeouts. onNewIntent
 * re-arms the doorbell timers for the same device or switches to another device through
 * connectNewDoorbell, and onDestroy releases the wrapper, unregisters receivers and clears the
 * shared status.
 */
package com.xiaomi.smarthome.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.miot.support.ICameraStatus;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.miss.activity.CameraPlayer2ExActivity;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.pincode.PinCodeDialogFragment;
import com.xiaomi.smarthome.camera.service.CameraPipOpenResultReceiver;
import com.xiaomi.smarthome.miio.TitleBarUtil;
import com.xiaomi.smarthome.camera.utils.ToastUtil;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.camera.syvolin.XYCameraPlayerWrapper;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.stat.core.StatCoreApi;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.weltelor.camera.R;

/**
 * As CameraPlayWrapperListener it gets loading progress and play errors from the wrapper;
 * onVideoLoading forwards progress to mHandler and onVideoPlayError shows the error text. Audio
 * focus changes are received but ignored.
 */
public class CameraP2pActivity extends BaseActivity implements CameraPlayWrapperListener, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "CameraP2pActivity";
    protected XmVideoViewGl mVideoView;
    protected TextView mUpdateText;
    protected View mUpdatingView;
    protected TextView mPowerText;
    protected View mPowerOffView;
    /**
     * Non-null only once onCreate has passed the global P2P status check, so onDestroy resets
     * globalP2pStatus only for the instance that claimed it. It is recreated on each device
     * switch, which also resets the speaking state queried in onNewIntent.
     */
    private StateMachine mStateMachine;
    private String mDid;
    private DeviceStat mDeviceStat;
    /**
     * Set when a new intent names a different device than mDid; connectNewDoorbell then makes it
     * the current device.
     */
    private String mNewDid;
    /**
     * Trace id from the latest onNewIntent; copied into mTraceId only when a new wrapper is about
     * to be created.
     */
    private String mNewIntentTraceId;

    private ICameraStatus mCameraStatus;
    private ICameraPlayWrapper mCameraPlayWrapper;
    private QueryVoiceBroadCastReceiver mVoiceBroadcastReceiver;
    /**
     * Reference time for the idle check in MSG_REFRESH_CLICK_TIME; set when the preview starts
     * (progress 101) and again each time the idle window is reached.
     */
    private long mLastClickTime = 0;
    private boolean mIsAllControlDisplayed = false;

    /**
     * The idle window is between IDLE_MAX_TIME (7,000 ms) and IDLE_NORMAL_TIME (100,000 ms) after
     * mLastClickTime; the once-per-second tick acts only inside it.
     */
    private static final long IDLE_NORMAL_TIME = 1000 * 100;
    private static final long IDLE_MAX_TIME = 1000 * 7;

    private static final int MSG_DEVICE_POWER_CHANGE = 0;
    private static final int MSG_DEVICE_POWER_SUBSCRIBE = 1;
    private static final int MSG_DEVICE_PROGRESS_UPDATE = 2;
    private static final int MSG_UPDATE_CHECK = 5;
    private static final int MSG_REFRESH_CLICK_TIME = 7;
    private static final int MSG_FINISH_DOOR_PLAY_TIME = 9;
    private static final int MSG_FINISH_DOOR_CALL_TIME = 10;
    private ImageView mReturnBtn;
    private TextView mTitleBar;
    /**
     * Static, so it is shared by every instance of this activity; initHandler replaces it in each
     * onCreate, and onDestroy clears all of its pending messages so no delayed timeout or poll
     * runs against a destroyed activity.
     */
    private static Handler mHandler;
    private ImageView mCameraFloatIconView;
    private TextView mDescText;

    /**
     * True when the model is a doorbell; set by initBooleanState and switches on the close button,
     * the 45 s and 180 s timeouts, and hides the picture-in-picture row and description.
     */
    private boolean mIsDoorRing;
    private long mDoorLastTime = 0;
    private long mDoorTime = 0;
    /**
     * False while the pin dialog is waiting for input. It gates starting play in onResume and
     * connectNewDoorbell, the update-progress overlay, and finishing in onStop.
     */
    private boolean mDeviceIsVerified = true;
    private View mCloseContentView;

    /**
     * Guards checkDeviceOnlineStatus so only one power query is in flight; STARTED blocks new
     * queries until a callback sets END.
     */
    private enum CheckStatus {
        NOT_STARTED, STARTED, END
    }

    private CheckStatus mCheckStatus = CheckStatus.NOT_STARTED;

    /**
     * Error code from the power query that maps to the generic connect error text, the same as -1.
     */
    public static final int ERROR_CODE_CONNECT = -9999;

    private static final int PERMISSIONS_REQUEST_ALL_PERMISSIONS = 3;
    /**
     * Registered with the system-wide registerReceiver in onCreate; receiving it finishes the
     * activity.
     */
    private String CAMERA_ACTION_STOP = "com.xiaomi.mico.action.smartmiot.camera.close";
    private static final String EXTRA_DID = "did";
    /**
     * Doorbell sessions end through MSG_FINISH_DOOR_PLAY_TIME 45 s after the last ring or resume,
     * or through MSG_FINISH_DOOR_CALL_TIME 180 s after a repeat ring that arrives while either
     * side is speaking.
     */
    private static final long DOORBELL_EVENT_RANGE_TIME = 45 * 1000;
    private static final long DOORBELL_SPEAKING_RANGE_TIME = 180 * 1000; //3 分钟
    /**
     * Both flags are reset whenever connectNewDoorbell switches device.
     */
    private boolean mHasStatPlaySuccess = false;
    private boolean mHasStatPlayFailed = false;
    /**
     * False between onPause and onResume; startPlay and the power-change callback do nothing while
     * it is false.
     */
    private boolean mIsAcitvityNotOnpause = true;
    /**
     * Highest load percentage shown so far, so the shown value never goes backwards; reset to 0
     * when the preview starts and on device switch.
     */
    private int mLastProgress = 0;

    /**
     * Result code 0 (RESULT_CANCELED) for this request finishes the activity; any other result
     * marks the device verified.
     */
    private static final int ACTIVITY_REQUEST_VERIFY_PINCODE = 9999;

    private static final int REQUEST_CODE = 1212;
    /**
     * Last power state handled by MSG_DEVICE_POWER_CHANGE; the render listener removes the overlay
     * only while this is true, so a power-off message stays visible.
     */
    private boolean mIsDevicePowerOn = true;

    /**
     * On each rendered frame, if the overlay is still shown and the device is on, posts its
     * removal to mHandler so the view change runs on the main looper.
     */
    private XmVideoViewGl.IVideoRenderListener mIVideoRenderListener = new XmVideoViewGl.IVideoRenderListener() {
        @Override
        public void onVideoRender() {
            if (mPowerOffView.getVisibility() == View.VISIBLE && mIsDevicePowerOn) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mPowerOffView.setVisibility(View.GONE);
                    }
                });
            }
        }
    };
    /**
     * Read from the needPincode extra in onCreate and onNewIntent.
     */
    private boolean needPincode = false;

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public static final String FROM_SOURCE_HOME = "home";
    public static final String FROM_SOURCE_MINUS = "minus";
    private static final String EXTRA_DEVICES = "deviceList";
    private static final String EXTRA_MODEL = "model";
    private View mCameraPipLayout;
    private TextView mCameraPipStatus;
    private ImageView mCameraPipLeftIcon;
    private ImageView mCameraPipRightIcon;
    /**
     * Device id currently on screen: set in onResume and cleared in onStop and onDestroy; volatile
     * so other threads see the latest value without locking.
     */
    public static volatile String sCurrentPlayDid;
    private AudioManager mAudioManager;
    private String mTraceId;
    /**
     * Receives the picture-in-picture open result registered by initPipResultReceiver. A true
     * result extra shows the open status; false or a missing extra shows the closed status plus a
     * toast about the popup permission.
     */
    private CameraPipOpenResultReceiver resultReceiver = new CameraPipOpenResultReceiver() {
        @Override
        public void onReceive(Context context, Intent res) {
            super.onReceive(context, res);
            if (res != null) {
                final boolean result = res.getBooleanExtra("result", false);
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
     * Asks the wrapper for the power property of sub id 2. Success posts MSG_DEVICE_POWER_CHANGE,
     * which starts play or shows the power-off text; failure maps the error code to a message on
     * the overlay.
     */
    private void checkDeviceOnlineStatus() {
        Log.i(TAG, "checkDeviceOnlineStatus, mCheckStatus = " + mCheckStatus);
        if (mCheckStatus == CheckStatus.STARTED) {
            return;
        } else {
            mCheckStatus = CheckStatus.STARTED;
        }
        if (mCameraPlayWrapper != null) {
            int subdid = 2;
            mCameraPlayWrapper.getPowerProperty(subdid, new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Log.i(TAG, "get power info success, result = " + result);
                    Message message = new Message();
                    message.what = MSG_DEVICE_POWER_CHANGE;
                    message.obj = result;
                    mHandler.sendMessage(message);
                    mCheckStatus = CheckStatus.END;
                }

                @Override
                public void onFailure(final int error, String info) {
                    Log.e(TAG, "get power info failed, error code = " + error + ", errorinfo: " + info);

                    CameraPipWindowManager instance = CameraPipWindowManager.getInstance();
                    // When picture-in-picture is on for this same device and already holds error
                    // text, that text is shown as is; otherwise the code mapping below applies.
                    if (instance.isCameraPipSwitchOpen() && TextUtils.equals(mDid, instance.getCameraPipDid())) {
                        if (TextUtils.isEmpty(instance.getErrorInfo())) {
                            if (error == ERROR_CODE_CONNECT) {
                                showError(getString(R.string.connect_error));
                            } else if (error == -2) {
                                showError(getString(R.string.not_onLine));
                            } else if (error == -1) {
                                showError(getString(R.string.connect_error));
                            } else if (mIsDoorRing) {
                                showError(getString(R.string.doorbell_internet_poor));
                            } else {
                                showError(getString(R.string.camera_internet_poor));
                            }
                        } else {
                            Log.d(TAG, "show camera pip error info: " + instance.getErrorInfo());
                            showError(instance.getErrorInfo());
                        }
                    } else {
                        // Mapping: -9999 and -1 give the connect error, -2 gives the offline text,
                        // and any other code gives the poor-network text for a doorbell or a
                        // camera.
                        if (error == ERROR_CODE_CONNECT) {
                            showError(getString(R.string.connect_error));
                        } else if (error == -2) {
                            showError(getString(R.string.not_onLine));
                        } else if (error == -1) {
                            showError(getString(R.string.connect_error));
                        } else if (mIsDoorRing) {
                            showError(getString(R.string.doorbell_internet_poor));
                        } else {
                            showError(getString(R.string.camera_internet_poor));
                        }
                    }

                    // Setting END after posting the error lets a later onResume start a new query.
                    mCheckStatus = CheckStatus.END;
                }
            });
        }
    }

    /**
     * Needs mDeviceStat set; called in onCreate before initView, which reads mIsDoorRing, and
     * again after each device switch.
     */
    public void initBooleanState() {
        mIsDoorRing = DeviceModelManager.getInstance().isDoorRingDevice(mDeviceStat.model);
    }

    protected FrameLayout mVideoViewFrame;

    /**
     * Does nothing while the wrapper is already playing. A device with a pin set is marked
     * unverified, its overlays are hidden and the pin dialog is shown. A device without one has
     * any positive entry under its did removed from the "xiaoai_pin_time" preferences.
     */
    private void checkPinCode() {
        if (mCameraPlayWrapper != null && mCameraPlayWrapper.isPlaying()) {
            return;
        }
        if (mDeviceStat != null && mDeviceStat.isSetPinCode != 0) {
            mDeviceIsVerified = false;
            mPowerOffView.setVisibility(View.GONE);
            mCloseContentView.setVisibility(View.GONE);
            mCloseContentView.setClickable(false);
            mCloseContentView.setFocusable(false);
            // On success the pin goes to the wrapper (only for XYCameraPlayerWrapper), the overlay
            // and doorbell close button come back, and onResume is called directly to run the play
            // path now that the device is verified. A failed pin finishes the activity.
            PinCodeDialogFragment.getInstance(mDeviceStat.did).setListener(new PinCodeDialogFragment.PinCodeResultListener() {
                @Override
                public void success(String pincode) {
                    if (mCameraPlayWrapper != null && mCameraPlayWrapper instanceof XYCameraPlayerWrapper) {
                        ((XYCameraPlayerWrapper)mCameraPlayWrapper).setPincode(pincode);
                    }
                    mDeviceIsVerified = true;
                    mPowerOffView.setVisibility(View.VISIBLE);
                    if (mIsDoorRing) {
                        mCloseContentView.setVisibility(View.VISIBLE);
                        mCloseContentView.setClickable(true);
                        mCloseContentView.setFocusable(true);
                        mCloseContentView.requestFocus();
                    }
                    onResume();
                }

                @Override
                public void failed() {
                    finish();
                }
            }).show(getFragmentManager(), null);
        } else {
            if (mDeviceStat != null && !TextUtils.isEmpty(mDeviceStat.did)) {
                SharedPreferences sharedPrefs = SharePrefsManager.getSharedPrefs(this, "xiaoai_pin_time");
                if (sharedPrefs != null) {
                    if (sharedPrefs.getLong(mDeviceStat.did, 0L) > 0) {
                        // commit writes synchronously, so the entry is gone before the method
                        // returns.
                        sharedPrefs.edit().remove(mDeviceStat.did).commit();
                    }
                }
            }
        }
    }

    /**
     * Acts only while the picture-in-picture row is visible. Key down on left or right only
     * highlights that arrow; key up restores it and toggles the switch, so a held key that repeats
     * key-down events toggles once. Both directions toggle the same way, and handled keys are
     * consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mCameraPipLayout.getVisibility() == View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mCameraPipLeftIcon.setBackgroundResource(R.drawable.camera_pip_left_arrow_highlight);
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mCameraPipRightIcon.setBackgroundResource(R.drawable.camera_pip_right_arrow_highlight);
                    return true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    mCameraPipLeftIcon.setBackgroundResource(R.drawable.camera_pip_left_arrow_normal);
                    updateCameraPipSwitch();
                    return true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    mCameraPipRightIcon.setBackgroundResource(R.drawable.camera_pip_right_arrow_normal);
                    updateCameraPipSwitch();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        // Only the pin request is handled here; the cloud-account activity started in onResume
        // uses request code 1 and is not checked.
        if (ACTIVITY_REQUEST_VERIFY_PINCODE == requestCode) {
            if (resultCode == 0) {
                Log.d(TAG, "verify pincode failed");
                finish();
            } else {
                mDeviceIsVerified = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraUtils.init();
        TitleBarUtil.enableTranslucentStatus(CameraP2pActivity.this);
        setContentView(R.layout.activity_camera_p2p_player);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle, did, device or supported model each end the activity before anything
        // is registered or claimed.
        if (bundle == null) {
            Log.e(TAG, "intent bundle is null");
            finish();
            return;
        }
        mDid = bundle.getString(EXTRA_DID);
        Log.e(TAG, "intent get did = " + mDid);
        if (mDid == null) {
            finish();
            return;
        }
        StatLogSender.startSendStatLogs();
        mTraceId = bundle.getString("traceId", "");
        if (bundle.containsKey("needPincode")) {
            this.needPincode = bundle.getBoolean("needPincode", false);
        }
        initStatusCallback(bundle);
        Device device = DeviceManager.getInstance().getDeviceByDid(mDid);
        if (device == null) {
            Log.e(TAG, "device is null!");
            finish();
            return;
        }
        mDeviceStat = device.newDeviceStat();
        if (mDeviceStat == null || !DeviceModelManager.getInstance().isSupportedDevice(mDeviceStat)) {
            Log.e(TAG, "This device is not a camera device!");
            ToastUtil.showMessage(CameraP2pActivity.this, R.string.not_camera_voice);
            finish();
            return;
        }
        currentIntent = getIntent();
        // Models supported by the other player are handed off to it, and camera models this path
        // cannot play are closed; both return before the global P2P slot is taken, so
        // mStateMachine stays null and onDestroy leaves the slot alone.
        if (DeviceModelManager.getInstance().isMissSupported(mDeviceStat, 1)) {
            gotoMissCameraActivity(this.mDeviceStat.did);
            return;
        }else if (mDeviceStat.model.contains("camera") && !DeviceModelManager.getInstance().isCameraSupported(mDeviceStat)) {
            gotoMIUI10CardAct(mDeviceStat.model, mDeviceStat.did);
            return;
        }
        // Only one instance may hold P2P_ENTER; a second creation finishes at once. Taking the
        // slot also sends a local "finish" broadcast to an open instance of the other player, so
        // two players never run together.
        if (StateMachine.globalP2pStatus == StateMachine.P2P_ENTER) {
            Log.e(TAG, "CameraP2pActivity should not be created again!");
            finish();
            return;
        }else {
            StateMachine.globalP2pStatus = StateMachine.P2P_ENTER;
            if (StateMachine.globalMissStatus == StateMachine.MISS_ENTER) {
                Intent intent = new Intent("com.xiaomi.smarthome.miss.camera");
                intent.putExtra("type", "finish");
                LocalBroadcastManager.getInstance(CameraP2pActivity.this).sendBroadcast(intent);
            }
        }
        // Order matters: mIsDoorRing must be known before initView lays out the doorbell or camera
        // controls, and mHandler must exist before the first message below is sent.
        initBooleanState();
        mStateMachine = new StateMachine();
        initHandler();
        initView();
        mCameraFloatIconView = findViewById(R.id.camera_float_icon);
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
        // Description is the device name plus a space, then "| room" when a room is found; for
        // example a name Gate and room Hall gives "Gate | Hall", and an empty room gives "Gate ".
        StringBuilder descSb = new StringBuilder();
        descSb.append(device.getName()).append(" ");
        String room = RoomParser.parse(mDid);
        if (!TextUtils.isEmpty(room)) {
            descSb.append("| ").append(room);
        }
        mDescText.setText(descSb.toString());

        // Processed by the main looper only after onCreate returns, by which time the wrapper
        // below has been created, so the update check can run.
        mHandler.sendEmptyMessage(MSG_UPDATE_CHECK);
        mVoiceBroadcastReceiver = new QueryVoiceBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(CAMERA_ACTION_STOP);
        registerReceiver(mVoiceBroadcastReceiver, filter);
        // Wrapper type comes from getCameraWrapperType with argument 0; the same call is repeated
        // in connectNewDoorbell when the device changes.
        mCameraPlayWrapper = CameraPlayWrapperManager.getInstance().getCameraPlayWrapper(mDeviceStat, mVideoView,
                this, CameraPlayWrapperManager.getInstance().getCameraWrapperType(mDeviceStat, 0), false, mTraceId);
        if (DoorbellFloatWindowManager.getInstance().isWindowShowing()) {
            DoorbellFloatWindowManager.getInstance().closeWindow();
        }
        initPipResultReceiver();
        initVoiceCloseReceiver();
        // Run last, so the pin dialog can hide views that already exist.
        checkPinCode();
    }

    /**
     * Builds a FrameLayout at index 0 of the video frame, creates the video view inside it, then
     * stacks the power-off overlay and the hidden update overlay on top so either can cover the
     * video.
     */
    private void initView() {
        mTitleBar = (TextView) findViewById(R.id.title_bar_title);
        mTitleBar.setText(mDeviceStat.name);
        mReturnBtn = (ImageView) findViewById(R.id.title_bar_return);
        mReturnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "return button click");
                finish();
            }
        });
        mVideoViewFrame = (FrameLayout) findViewById(R.id.video_frame);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout frameLayout = new FrameLayout(this);
        mVideoViewFrame.addView(frameLayout, 0, layoutParams);

        int format = DeviceModelManager.getInstance().getDeviceVideoFormat(mDeviceStat.model);
        // Format 2 turns off the default-format flag passed to createVideoView; every other value
        // keeps it on.
        boolean defaultFormat = (format != 2);
        mVideoView = CameraNetApi.getInstance().createVideoView(this.getApplicationContext(), frameLayout, defaultFormat, format);
        mVideoView.setVideoRenderListener(this.mIVideoRenderListener);
        mVideoView.setDistort(0.24375f, 0.04411765f);
        mVideoView.setTouch(false);
        mPowerOffView = LayoutInflater.from(this).inflate(R.layout.camera_closed, null);
        mPowerText = (TextView) mPowerOffView.findViewById(R.id.device_status_info);
        // Overlay starts as the refreshing text with "0%" and is visible until a frame renders or
        // the progress reaches 101.
        mPowerText.setText(getText(R.string.refreshing) + "0%");
        mPowerOffView.setVisibility(View.VISIBLE);
        frameLayout.addView(mPowerOffView, layoutParams);

        mUpdatingView = LayoutInflater.from(this).inflate(R.layout.camera_updating, null);
        mUpdateText = (TextView) mUpdatingView.findViewById(R.id.device_update_info);
        frameLayout.addView(mUpdatingView, layoutParams);
        mUpdatingView.setVisibility(View.GONE);

        // The close button is shown and focused only for doorbells, so the D-pad lands on it;
        // cameras get the picture-in-picture row instead.
        mCloseContentView = findViewById(R.id.close_content);
        if (mIsDoorRing) {
            mCloseContentView.setVisibility(View.VISIBLE);
            mCloseContentView.setClickable(true);
            mCloseContentView.setFocusable(true);
            mCloseContentView.requestFocus();
        } else {
            mCloseContentView.setVisibility(View.GONE);
        }
        mCloseContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "close button click");
                finish();
            }
        });

        mCameraPipLayout = findViewById(R.id.camera_picture_in_picture);
        mCameraPipLeftIcon = findViewById(R.id.camera_pip_left);
        mCameraPipRightIcon = findViewById(R.id.camera_pip_right);
        mCameraPipStatus = findViewById(R.id.camera_pip_status);
        if (!mIsDoorRing) {
            showCameraPipLayout();
        }
    }

    /**
     * Shows the row with text that matches the current switch state of CameraPipWindowManager.
     */
    private void showCameraPipLayout() {
        mCameraPipLayout.setVisibility(View.VISIBLE);
        CameraPipWindowManager instance = CameraPipWindowManager.getInstance();
        if (instance.isCameraPipSwitchOpen()) {
            mCameraPipStatus.setText(R.string.camera_pip_open_status);
        } else {
            mCameraPipStatus.setText(R.string.camera_pip_close_status);
        }
    }



    /**
     * Closing updates the text at once. Opening only starts the window request; the open or closed
     * text then changes when resultReceiver gets the result broadcast.
     */
    private void updateCameraPipSwitch() {
        CameraPipWindowManager instance = CameraPipWindowManager.getInstance();
        if (instance.isCameraPipSwitchOpen()) {
            instance.closeCameraPip("camera_p2p");
            mCameraPipStatus.setText(R.string.camera_pip_close_status);
        } else {
            if (mDeviceStat != null && !TextUtils.isEmpty(mDeviceStat.did)) {
                YiCameraAppUtil.getInstance().startPipWindow(mDeviceStat, mTraceId, 1, "camera_p2p");
            }
        }
    }

    /**
     * Unsubscribes before releaseP2p because releaseP2p clears the wrapper. Resetting
     * globalP2pStatus only when mStateMachine exists keeps an instance that finished early from
     * freeing the slot held by the running one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        unSubscribePower();
        releaseP2p();
        // LocalBroadcastManager does nothing for receivers that were never registered, which is
        // the case on the early-finish paths of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCloseBroadcastReceiver);
        if (mStateMachine != null) {
            StateMachine.globalP2pStatus = StateMachine.P2P_OUT;
        }
        if (mStateMachine != null && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVideoView != null) {
            mVideoView.setVideoRenderListener(null);
            mVideoView.release();
        }
        if (mVoiceBroadcastReceiver != null) {
            unregisterReceiver(mVoiceBroadcastReceiver);
            mVoiceBroadcastReceiver = null;
        }
        if (mAudioManager != null) {
            requestAudioFocus(false);
            mAudioManager = null;
        }
        sCurrentPlayDid = null;
        StatCoreApi.getInstance().uploadStat();
    }

    /**
     * A bundle or did that is missing finishes the activity. The same did on a doorbell restarts
     * the timers: 45 s if neither side is speaking, else 180 s. A different did switches device
     * through connectNewDoorbell.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Log.e(TAG, "onNewIntent bundle is null");
            finish();
            return;
        }
        String did = extras.getString(EXTRA_DID);
        Log.e(TAG, "onNewIntent get did = " + did);
        if (did == null) {
            finish();
            return;
        }
        if (extras.containsKey("needPincode")) {
            this.needPincode = extras.getBoolean("needPincode", false);
        }
        currentIntent = intent;
        mNewIntentTraceId = extras.getString("traceId", "");
        initStatusCallback(extras);
        if (mDid.equals(did)) {
            if (mIsDoorRing) {
                mDoorTime = 0;
                mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME);
                mHandler.removeMessages(MSG_FINISH_DOOR_CALL_TIME);
                mDoorLastTime = System.currentTimeMillis();
                if (!mStateMachine.isOriginSpeaking() && !mStateMachine.isUncleSpeaking()) {
                    mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_CALL_TIME, DOORBELL_SPEAKING_RANGE_TIME);
                }
            }

            // A null wrapper for the same did means playback was released, so a new connection is
            // made with the new trace id.
            if (mCameraPlayWrapper == null) {
                mTraceId = mNewIntentTraceId;
                connectNewDoorbell(mDid);
            }
        } else {
            mNewDid = did;
            mTraceId = mNewIntentTraceId;
            DeviceManager.getInstance().getDeviceByDid(mNewDid);
            connectNewDoorbell(mNewDid);
        }
    }

    private Intent currentIntent;

    /**
     * Switches playback to another device in place. Old timers and stats are cleared, the new
     * device is checked, the old wrapper is released under the old mDid before mDid changes, then
     * a new wrapper, StateMachine and pin check are set up and the layout matches the device type.
     */
    public void connectNewDoorbell(String did) {
        Log.d(TAG, "connectNewDoorbell did = " + did);
        // 退出当前门铃
        mHasStatPlaySuccess = false;
        mHasStatPlayFailed = false;
        mDoorTime = 0;
        mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME);
        mHandler.removeMessages(MSG_FINISH_DOOR_CALL_TIME);
        // 连接新的门铃
        Device device = DeviceManager.getInstance().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "onNewIntent device is null!");
            finish();
            return;
        }

        DeviceStat deviceStat = device.newDeviceStat();
        if (deviceStat != null && DeviceModelManager.getInstance().isSupportedDevice(deviceStat)) {
            // As in onCreate, camera models this path cannot play finish the activity, and models
            // for the other player are handed off after the old wrapper is released.
            if (deviceStat.model.contains("camera") && !DeviceModelManager.getInstance().isCameraSupported(deviceStat)) {
                gotoMIUI10CardAct(deviceStat.model, deviceStat.did);
                return;
            }
            unSubscribePower();
            if (mCameraPlayWrapper != null) {
                CameraPlayWrapperManager.getInstance().releaseCameraPlay(mDid, mVideoView);
                mCameraPlayWrapper.setMute(true);
                mCameraPlayWrapper = null;
            }
            mDid = did;
            mDeviceStat = deviceStat;
            if (DeviceModelManager.getInstance().isMissSupported(mDeviceStat, 1)) {
                gotoMissCameraActivity(this.mDeviceStat.did);
                return;
            }

            mCameraPlayWrapper = CameraPlayWrapperManager.getInstance().getCameraPlayWrapper(mDeviceStat, mVideoView,
                    this, CameraPlayWrapperManager.getInstance().getCameraWrapperType(mDeviceStat, 0), false, mTraceId);

            if (DoorbellFloatWindowManager.getInstance().isWindowShowing()) {
                DoorbellFloatWindowManager.getInstance().closeWindow();
            }
            // 重新初始化
            initBooleanState();
            mStateMachine = new StateMachine();
            // Reset to true so checkPinCode alone decides; if it shows the pin dialog the flag
            // becomes false and play waits for the dialog's success path.
            mDeviceIsVerified = true;
            mTitleBar.setText(mDeviceStat.name);
            checkPinCode();
            if (mIsDoorRing) {
                mDoorLastTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);
            }

            if (mDeviceIsVerified) {
                startPlay();
            }
            // Progress restarts from 0 so the new device's load percentage is not held at the old
            // maximum.
            mLastProgress = 0;
            if (mIsDoorRing) {
                hideCameraPipLayout();
                mCameraFloatIconView.setVisibility(View.GONE);
                mDescText.setVisibility(View.GONE);
                if (mDeviceIsVerified) {
                    mCloseContentView.setVisibility(View.VISIBLE);
                    mCloseContentView.setClickable(true);
                    mCloseContentView.setFocusable(true);
                    mCloseContentView.requestFocus();
                }
            } else {
                showCameraPipLayout();
                mCameraFloatIconView.setVisibility(View.VISIBLE);
                mDescText.setVisibility(View.VISIBLE);
                mCloseContentView.setVisibility(View.GONE);
                StringBuilder descSb = new StringBuilder();
                descSb.append(device.getName()).append(" ");
                String room = RoomParser.parse(mDid);
                if (!TextUtils.isEmpty(room)) {
                    descSb.append("| ").append(room);
                }
                mDescText.setText(descSb.toString());
            }
        } else {
            Log.e(TAG, "onNewIntent This device is not a camera device!");
            ToastUtil.showMessage(CameraP2pActivity.this, R.string.not_camera_voice);
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onpause");
        // Stops startPlay and power-change handling until onResume sets the flag again.
        mIsAcitvityNotOnpause = false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
    }

    /**
     * A logged-out account finishes the activity, and a disabled cloud status opens the cloud
     * activity and returns before any play. For a verified device a paused wrapper is resumed.
     * Otherwise a camera is checked for online state and power, and a doorbell starts play
     * directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isLogin = AccountHelper.isLogin();
        if (!isLogin) {
            finish();
            return;
        } else {
            if (!AccountHelper.checkMiTVCloudStatus()) {
                Intent cloudIntent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
                cloudIntent.putExtra("extra_account_login_desc", getResources().
                        getString(R.string.cloud_auth_dlg_desc_txt));
                startActivityForResult(cloudIntent, 1);
                return;
            }
        }
        // Each resume gives a doorbell a fresh 45 s window from now, replacing any pending one.
        if (mIsDoorRing) {
            mDoorLastTime = System.currentTimeMillis();
            mHandler.removeMessages(MSG_FINISH_DOOR_PLAY_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_FINISH_DOOR_PLAY_TIME, DOORBELL_EVENT_RANGE_TIME);
        }
        mIsAcitvityNotOnpause = true;
        Log.i(TAG, "onResume mDeviceIsVerified = " + mDeviceIsVerified);
        if (mDeviceIsVerified) {
            if (mCameraPlayWrapper != null && mCameraPlayWrapper.isPause()) {
                mCameraPlayWrapper.resume();
            } else if (!mIsDoorRing) {
                // An offline camera shows the offline text and, when picture-in-picture shows this
                // device, copies the same text to it.
                if (mDeviceStat == null || !mDeviceStat.isOnline) {
                    Log.e(TAG, "not online");
                    int strID = R.string.not_onLine;
                    showError(getString(strID));
                    CameraPipWindowManager instance = CameraPipWindowManager.getInstance();
                    if (instance.isCameraPipSwitchOpen() && TextUtils.equals(mDid, instance.getCameraPipDid())) {
                        instance.syncErrorInfo(getString(strID));
                    }
                } else if (DeviceModelManager.getInstance().isSkipGetPropMethod(mDeviceStat.model)) {
                    startPlay();
                } else {
                    checkDeviceOnlineStatus();
                }
                subscribePowerChangeListener();
            } else {
                startPlay();
            }
        }
        // The audio manager is fetched only on the first resume; onDestroy clears it.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            requestAudioFocus(true);
        }
        sCurrentPlayDid = mDid;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean requestAudioFocus(boolean start) {
        return false;
    }

    /**
     * On API 20 and above a verified session finishes as soon as it is stopped; while the pin
     * dialog is pending the activity stays alive.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            PowerManager powerManager = (PowerManager) (this.getSystemService(Context.POWER_SERVICE));
            if (mDeviceIsVerified) {
                Log.i(TAG, "finish after onStop");
                finish();
            }
        }
        sCurrentPlayDid = null;
    }

    /**
     * Subscribes to power changes and schedules MSG_DEVICE_POWER_SUBSCRIBE after 30 × 60 × 1000 =
     * 1,800,000 ms, whose handler calls this method again, so the subscription is renewed every 30
     * minutes until onDestroy clears the handler.
     */
    private void subscribePowerChangeListener() {
        if (mCameraPlayWrapper == null) {
            return;
        }
        mCameraPlayWrapper.subscribePowerChangeListener(new Callback<Boolean>() {
            @Override
            public void onFailure(int error, String info) {
                Log.e(TAG, "PowerChange subscribe event, error= " + error + ", errorinfo = " + info);
            }

            @Override
            public void onSuccess(Boolean hasChanged) {
                Log.i(TAG, "PowerChange subscribe event, hasChanged = " + hasChanged);
                // A change is acted on only while the activity is resumed and a wrapper exists;
                // the current power state is then read from the wrapper and handled as
                // MSG_DEVICE_POWER_CHANGE.
                if (hasChanged && mIsAcitvityNotOnpause && mCameraPlayWrapper != null) {
                    mPowerText.setText(R.string.camera_opening);
                    showDoorBellCloseButton();
                    Message msg = new Message();
                    msg.what = MSG_DEVICE_POWER_CHANGE;
                    msg.obj = mCameraPlayWrapper.isDevicePowerOn();
                    mHandler.sendMessage(msg);
                }
            }
        });
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_DEVICE_POWER_SUBSCRIBE, 30 * 60 * 1000);
        }
    }

    private void unSubscribePower() {
        if (mCameraPlayWrapper != null) {
            mCameraPlayWrapper.unSubscribePower();
        }
    }

    /**
     * Does nothing while paused. A wrapper that is already playing only gets the loading text;
     * otherwise it is started with argument 2. Either way sound is unmuted, undoing the mute set
     * on the old wrapper during a device switch.
     */
    private void startPlay() {
        Log.i(TAG, "startPlay");
        if (!mIsAcitvityNotOnpause) {
            Log.i(TAG, "startPlay mIsAcitvityNotOnpause is false");
            return;
        }
        if (mCameraPlayWrapper != null) {
            if (mCameraPlayWrapper.isPlaying()) {
                mPowerText.setText(R.string.video_is_loading);
            } else {
                mCameraPlayWrapper.startPlay(2);
            }
            mCameraPlayWrapper.setMute(false);
        }
    }

    /**
     * Bound to the main looper, so every case below runs on the UI thread and may touch views
     * directly.
     */
    private void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint("NewApi")
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Power on shows the overlay and starts play, which the first rendered frame
                    // removes; power off stops the idle tick and shows the doorbell or camera
                    // power-off text.
                    case MSG_DEVICE_POWER_CHANGE:
                        boolean isDevicePowerOn = ((Boolean) msg.obj).booleanValue();
                        CameraP2pActivity.this.mIsDevicePowerOn = isDevicePowerOn;
                        if (CameraP2pActivity.this.mIsDevicePowerOn) {
                            CameraP2pActivity.this.mPowerOffView.setVisibility(View.VISIBLE);
                            CameraP2pActivity.this.startPlay();
                            return;
                        }
                        mHandler.removeMessages(MSG_REFRESH_CLICK_TIME);
                        if (CameraP2pActivity.this.mIsDoorRing) {
                            Log.e(TAG, "Doorbell Camera is closed");
                            CameraP2pActivity.this.showError(CameraP2pActivity.this.getString(R.string.doorring_power_off));
                            return;
                        }
                        Log.e(TAG, "Camera is closed. Please Open it in MiHome App");
                        CameraP2pActivity.this.showError(CameraP2pActivity.this.getString(R.string.camera_power_off));
                        return;
                    case MSG_DEVICE_POWER_SUBSCRIBE:
                        CameraP2pActivity.this.subscribePowerChangeListener();
                        return;
                    // Progress 101 means the preview has started: it notifies PREVIEW_START,
                    // starts the once-per-second idle tick and hides the overlay. Lower values are
                    // clamped to the maximum so far; for example with mLastProgress 40, a 30 still
                    // shows "40%" and a 55 shows "55%" and becomes the new maximum.
                    case MSG_DEVICE_PROGRESS_UPDATE:
                        int progress = ((Integer) msg.obj).intValue();
                        if (101 == progress) {
                            CameraP2pActivity.this.mLastProgress = 0;
                            StateMachine.notifyCameraStatus(CameraP2pActivity.this.mCameraStatus, StateMachine.PREVIEW_START, mDid);
                            CameraP2pActivity.this.mLastClickTime = System.currentTimeMillis();
                            CameraP2pActivity.this.mIsAllControlDisplayed = true;
                            mHandler.removeMessages(MSG_REFRESH_CLICK_TIME);
                            mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CLICK_TIME, 1000);
                            CameraP2pActivity.this.mPowerOffView.setVisibility(View.GONE);
                            CameraP2pActivity.this.showDoorBellCloseButton();
                            return;
                        }
                        if (progress < CameraP2pActivity.this.mLastProgress) {
                            progress = CameraP2pActivity.this.mLastProgress;
                        } else {
                            CameraP2pActivity.this.mLastProgress = progress;
                        }
                        CameraP2pActivity.this.mPowerOffView.setVisibility(View.VISIBLE);
                        CameraP2pActivity.this.mPowerText.setText(CameraP2pActivity.this.getText(R.string.refreshing) + String.valueOf(progress) + "%");
                        CameraP2pActivity.this.showDoorBellCloseButton();
                        return;
                    // Polls the update state. A nonzero first value with a second value below 100
                    // shows that percentage (only when verified) and polls again after 1500 ms. A
                    // second value of 100 or more hides the overlay and starts play. A zero first
                    // value or a failure hides the overlay and stops polling, and a null result
                    // ends polling without changes.
                    case MSG_UPDATE_CHECK:
                        if (CameraP2pActivity.this.mCameraPlayWrapper != null) {
                            CameraP2pActivity.this.mCameraPlayWrapper.checkVision(new com.xiaomi.smarthome.device.api.Callback<Integer[]>() {
                                @Override
                                public void onFailure(int error, String info) {
                                    CameraP2pActivity.this.hideUpdateIng();
                                    CameraP2pActivity.mHandler.removeMessages(MSG_UPDATE_CHECK);
                                }

                                @Override
                                public void onSuccess(Integer[] results) {
                                    if (results == null) {
                                        return;
                                    }
                                    if (results[0].intValue() != 0) {
                                        if (results[1].intValue() < 100) {
                                            if (CameraP2pActivity.this.mDeviceIsVerified) {
                                                CameraP2pActivity.this.showUpdateIng(results[1].intValue());
                                            }
                                            CameraP2pActivity.mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CHECK, 1500);
                                            return;
                                        } else {
                                            CameraP2pActivity.this.hideUpdateIng();
                                            CameraP2pActivity.mHandler.removeMessages(MSG_UPDATE_CHECK);
                                            CameraP2pActivity.this.startPlay();
                                            return;
                                        }
                                    }
                                    CameraP2pActivity.this.hideUpdateIng();
                                    CameraP2pActivity.mHandler.removeMessages(MSG_UPDATE_CHECK);
                                }
                            });
                            return;
                        }
                        return;
                    // Ticks every 1000 ms. When 7 s or more but under 100 s have passed since
                    // mLastClickTime, and the device is on and not in a call, it clears
                    // mIsAllControlDisplayed and restarts the clock. For example, after a preview
                    // start at t=0, ticks at 1–6 s do nothing and the tick at 7 s clears the flag.
                    case MSG_REFRESH_CLICK_TIME:
                        long currentTime = System.currentTimeMillis();
                        if (currentTime - CameraP2pActivity.this.mLastClickTime >= IDLE_MAX_TIME && currentTime - CameraP2pActivity.this.mLastClickTime < IDLE_NORMAL_TIME && CameraP2pActivity.this.mCameraPlayWrapper != null && !CameraP2pActivity.this.mCameraPlayWrapper.isCalling() && CameraP2pActivity.this.mCameraPlayWrapper.isDevicePowerOn()) {
                            CameraP2pActivity.this.mIsAllControlDisplayed = false;
                            CameraP2pActivity.this.mLastClickTime = System.currentTimeMillis();
                        }
                        mHandler.removeMessages(MSG_REFRESH_CLICK_TIME);
                        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_CLICK_TIME, 1000);
                        return;
                    // Either doorbell timeout ends the session.
                    case MSG_FINISH_DOOR_PLAY_TIME:
                    case MSG_FINISH_DOOR_CALL_TIME:
                        Log.d(TAG, "play time over, " + msg.what);
                        finishWithToast(R.string.doorbell_time_over);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    private void hideDoorBellCloseButton() {
        mCloseContentView.setVisibility(View.GONE);
    }

    /**
     * Acts only for doorbells whose button is hidden, so repeated progress ticks do not keep
     * requesting focus.
     */
    private void showDoorBellCloseButton() {
        if (!mIsDoorRing || mCloseContentView.getVisibility() == View.VISIBLE) {
            return;
        }
        mCloseContentView.setVisibility(View.VISIBLE);
        mCloseContentView.setClickable(true);
        mCloseContentView.setFocusable(true);
        mCloseContentView.requestFocus();
    }

    private void hideCameraPipLayout() {
        mCameraPipLayout.setVisibility(View.GONE);
    }

    /**
     * Posted to mHandler so it can be called from any thread.
     */
    private void showUpdateIng(final int progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUpdatingView.setVisibility(View.VISIBLE);
                mUpdateText.setText(getString(R.string.update_ing) + progress + "%");
            }
        });
    }

    /**
     * Posted to mHandler so callbacks from any thread can call it. Hides the title and back
     * button, shows the connect error when the text is empty, and hides the doorbell close button
     * until a later progress or power event shows it again.
     */
    private void showError(final String begText) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: showError :" + begText);
                mReturnBtn.setVisibility(View.GONE);
                mTitleBar.setVisibility(View.GONE);
                if (TextUtils.isEmpty(begText)) {
                    mPowerText.setText(CameraP2pActivity.this.getString(R.string.connect_error));
                } else {
                    mPowerText.setText(begText);
                }
                mPowerOffView.setVisibility(View.VISIBLE);
                hideDoorBellCloseButton();
            }
        });
    }

    private void hideUpdateIng() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUpdatingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onVideoPlayError(int p2pErrorCode, String errorInfo, int errorCode, String errorString) {
        Log.i(TAG, "onVideoPlayError p2pErrorCode = " + p2pErrorCode + ", p2pErrorInfo = " + errorInfo + ", statsErrorCode = " + errorCode);
        showError(errorString);
    }

    /**
     * Values above 101 are dropped; the rest go to MSG_DEVICE_PROGRESS_UPDATE, so all overlay
     * changes happen on the main looper.
     */
    @Override
    public void onVideoLoading(int progress) {
        Log.i(TAG, "onVideoLoading progress = " + progress);
        // 如果返回的是一个超过两位数的数值类型，那么不处理
        if (progress > 101) {
            return;
        }
        Message msg = new Message();
        msg.what = MSG_DEVICE_PROGRESS_UPDATE;
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    /**
     * An active call is reported as CALL_END before release, and PREVIEW_END is reported after the
     * wrapper is released and cleared.
     */
    private void releaseP2p() {
        if (mCameraPlayWrapper != null) {
            if (mCameraPlayWrapper.isCalling()) {
                StateMachine.notifyCameraStatus(mCameraStatus, StateMachine.CALL_END, mDid);
            }

            CameraPlayWrapperManager.getInstance().releaseCameraPlay(mDid, mVideoView);
            mCameraPlayWrapper.exitAudio();
            mCameraPlayWrapper = null;
            StateMachine.notifyCameraStatus(mCameraStatus, StateMachine.PREVIEW_END, mDid);
        }
    }

    /**
     * Launches this activity for a did; FLAG_ACTIVITY_NEW_TASK is needed when the context is not
     * an activity.
     */
    public static void startPlay(Context context, String did, boolean isNewTask) {
        Intent playIntent = new Intent(context, CameraP2pActivity.class);
        playIntent.putExtra(EXTRA_DID, did);
        if (isNewTask) {
            playIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(playIntent);
    }


    /**
     * Handles the system broadcast registered in onCreate and finishes the activity on
     * CAMERA_ACTION_STOP.
     */
    public class QueryVoiceBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                Log.i(TAG, "BroadCast action = " + action);
                if (action.equals(CAMERA_ACTION_STOP)) {
                    Log.d(TAG, "camera action stop");
                    CameraP2pActivity.this.finish();
                }
            }
        }
    }

    /**
     * Hands the did to the other player and finishes this activity; the callers return at once, so
     * nothing here is initialised.
     */
    private void gotoMissCameraActivity(String did) {
        Intent playIntent = new Intent(this, CameraPlayer2ExActivity.class);
        playIntent.putExtra("did", did);
        startActivity(playIntent);
        finish();
    }

    /**
     * Only finishes the activity.
     */
    private void gotoMIUI10CardAct(String model, String did) {
        finish();
    }

    /**
     * Finishes the activity on the local close-player broadcast registered by
     * initVoiceCloseReceiver.
     */
    private BroadcastReceiver mCloseBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.xiaomi.camera.player.CLOSE_PLAYER".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Paired with the unregister call in onDestroy.
     */
    private void initPipResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.smarthome.camera.pip");
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
    }

    private void initVoiceCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.camera.player.CLOSE_PLAYER");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCloseBroadcastReceiver, filter);
    }

    /**
     * Logs and finishes; both doorbell timeouts end here.
     */
    private void finishWithToast(int id) {
        Log.d(TAG, "finishWithToast");
        finish();
    }

    private void initStatusCallback(Bundle bundle) {
    }

}
