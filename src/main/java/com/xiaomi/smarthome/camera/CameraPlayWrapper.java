/*
 * Wraps one camera device and a P2P player created on first use. It sets up playback, recovers
 * from errors and passes player events to listeners registered per video view. Starting play first
 * obtains connection credentials through an optional power query and a password update, then
 * builds and starts the player; isLoockCateye devices must first be woken with a "wakeup" call.
 * Player errors enter onVideoPlayError, which either reports to every listener or retries through
 * the same power and password steps, bounded by a small retry budget or, for isLoockCateye
 * devices, a time window. Views and listeners are added, removed and notified under mLock. release
 * tears everything down only once every view is gone, and the instance cannot play afterwards.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.miss.util.PingUtil;
import com.xiaomi.smarthome.camera.player.BaseDevice;
import com.xiaomi.smarthome.camera.player.P2PDowlPlayer;
import com.xiaomi.smarthome.camera.player.P2PPlayer;
import com.xiaomi.smarthome.camera.player.P2pCameraDevice;
import com.xiaomi.smarthome.camera.player.P2pCameraPlayer;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.stat.util.AsyncThreadTask;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraPlayWrapper extends ICameraPlayWrapper {

    /**
     * Number of ordinary play errors tolerated before failure is reported; onVideoPlayError counts
     * mRetryCount down from this value and resets it on connection success or on final failure.
     */
    private static final int MAX_RETRY_PLAY = 2;
    /**
     * Retry counts for updatePwd, getPowerProperty and setCameraQuality; a value of N allows N+1
     * attempts spaced 1 s apart on the main thread.
     */
    private static final int UPDATE_PWD_RETRY_TIME = 2;
    public static final int GET_POWER_RETRY_TIME = 2;
    public static final int SET_QUALITY_RETRY_TIME = 2;
    private static final String TAG = "CameraPlayWrapper";
    public static final int CAMERA_LOW_QUALITY = 1;//对应手机显示低清
    public static final int CAMERA_HIGH_QUALITY = 2;//对应手机显示高清
    /**
     * Minimum gap in ms between two wake calls during isLoockCateye retries, compared against
     * mLastWakeUpTime.
     */
    private static final int LOOCK_TETRY_WAKEUP_TIME = 6000;//乐心的唤醒间隔时间
    /**
     * Held while views and listeners are added or removed and while listeners are notified, so a
     * notification loop never sees these collections change under it.
     */
    private final Object mLock = new Object();
    private Context mContext;
    private DeviceStat mDeviceStat;
    private P2pCameraDevice mCameraDevice;
    private P2PPlayer mCameraPlayer;
    /**
     * Views registered before the player exists are kept here and attached when startPlayInternal
     * builds the player.
     */
    private List<XmVideoViewGl> mViewViewList = new ArrayList<>();
    private List<CameraPlayWrapperListener> mListeners = new ArrayList<>();
    /**
     * Ties each view to the listener passed with it, so removeVideoView drops exactly that
     * listener.
     */
    private Map<XmVideoViewGl, CameraPlayWrapperListener> mViewMap = new HashMap<>();

    /**
     * Cached power state; set by power queries, subscription events and connection success
     * (progress 101), and cleared on final play failures, final password failure and release.
     */
    private boolean mIsDevicePowerOn = false;
    private int mRetryCount = MAX_RETRY_PLAY;
    private boolean isTwoWayCall;//双向通话
    private boolean mIsDoorRing;//可视门体机
    private boolean mIsPip;
    private boolean isFengjingDoorRing;//丰境门体机
    private boolean isChuangmiPro;
    private boolean isChuangmiGateway;
    /**
     * Applied to the player when it is created, so a setMute before startPlay still takes effect.
     */
    private boolean mIsMute = true;
    private String mTraceId = "";
    private boolean isLoockCateye;//判断是否是乐心猫眼
    /**
     * Receives every player event; only progress and errors change state or reach listeners, the
     * other events are only logged.
     */
    private P2PPlayer.ICameraPlayerListener mCameraPlayerListener = new P2PPlayer.ICameraPlayerListener() {
        @Override
        public void onConnected() {
            Log.i(TAG, "onConnected");
        }

        @Override
        public void onDisConnected() {
            Log.i(TAG, "onDisConnected");
        }

        @Override
        public void onPrepare(int progress) {
            Log.i(TAG, "onPrepare progress = " + progress);
            //如果接受到设备电源发生变化，但是未开机，不需要处理任何回调
            if (mPowerHasChanged && !mIsDevicePowerOn) {
                return;
            }
            // Progress 5 stamps the connect start that dealLoockRetry measures its 50 s window
            // from; while it stays 0, isLoockCateye errors fail at once.
            if (progress == 5) {
                mConnectStartTime = System.currentTimeMillis();
            }
            //sdk状态为连接成功，重置重试次数 & 设备开机标志
            if (progress == 101) {
                mRetryCount = MAX_RETRY_PLAY;
                mIsDevicePowerOn = true;
            }
            synchronized (mLock) {
                for (int i = 0; i < mListeners.size(); i++) {
                    CameraPlayWrapperListener listener = mListeners.get(i);
                    if (listener != null) {
                        listener.onVideoLoading(progress);
                    }
                }
            }
        }

        @Override
        public void onServerCmd(int cmd, byte[] data) {
            Log.i(TAG, "onServerCmd type = " + cmd);
        }

        @Override
        public void onStarted() {
            Log.i(TAG, "onStarted");
        }

        @Override
        public void onVideoInfo(int width, int height, int fps, int bps, int frameItems) {
            Log.i(TAG, "onVideoInfo, width = " + width + ", height = " + height + ", fps = " + fps + ", bps = " + bps + ", bits = " + frameItems);
        }

        @Override
        public void onVideoPlayError(final int error, final String errorInfo) {
            if (mCameraPlayer != null) {
                Log.i(TAG, "onVideoPlayError error = " + error + ", errorInfo = " + errorInfo + mDeviceStat.name);
            }
            if (isLoockCateye) {
                //特有的处理
                loockCateEyeVideoPlayerError(error, errorInfo);
                return;
            }
            // The per-model max-connection code is reported as type 6 without touching the retry
            // budget, and so are -42 and -90 on non-door-ring devices; on door-ring devices -42
            // and -90 fall through to the retry path.
            if (mDeviceStat != null && error == DeviceModelManager.getInstance().getMaxConnectErrorCode(mDeviceStat.model)) {
                notifyPlayError(error, errorInfo, 6, mContext.getString(R.string.max_client_exceed));
                return;
            } else if (error == -42 || error == -90) {
                if (!mIsDoorRing) {
                    notifyPlayError(error, errorInfo, 6, mContext.getString(R.string.device_offline));
                    return;
                }
            }

            // With a budget of 2, the first ordinary error leaves mRetryCount at 1 and retries; a
            // second error before progress 101 drops it to 0, resets it to 2, clears the power
            // flag and reports type 6.
            mRetryCount--;
            if (mRetryCount <= 0) {
                mRetryCount = MAX_RETRY_PLAY;
                mIsDevicePowerOn = false;
                Log.e(TAG, "camera play failed");
                notifyPlayError(error, errorInfo, 6, mContext.getString(R.string.connect_error));
                return;
            }

            // Errors other than -20009 and -9999 go through connectivity and power checks; those
            // two codes go straight to refreshing the password, preceded by a power query unless
            // the model skips it.
            if (error != -20009 && error != -9999) {
                //播放出错时如果跳过获取电源状态的操作，则无论什么错误码直接跳过，然后重试
                if (DeviceModelManager.getInstance().isSkipGetPropMethod(mDeviceStat.model)) {
                    if (mCameraPlayer != null) {
                        mCameraPlayer.retryPlay();
                    }
                    return;
                }
                //不跳过获取电源状态的操作，就有必要先通过路由器测试网络连通，后获取电源状态。
                PingUtil.PingResult pingResult = PingUtil.pingGeneralDnsIp();
                if (pingResult == PingUtil.PingResult.SUCCESS) {
                    //获取电源状态，然后更新密码
                    getPowerProperty(GET_POWER_RETRY_TIME, new Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Log.d(TAG, "getPowerProperty success, result = " + result);
                            //加入延迟重连提示
                            if (error == P2PPlayer.ERROR_CODE_FRAME_DELAY) {
                                Log.e(TAG, "reconnect for bad net");
                                notifyPlayError(error, errorInfo, 7, mContext.getString(R.string.reconnect_for_bad_net));
                            }
                            // Power on leads to a password refresh and a new startPlay; power off
                            // is final and is reported as type 1 with a door-ring or camera
                            // message.
                            mIsDevicePowerOn = result;
                            if (mIsDevicePowerOn) {
                                updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void datas) {
                                        if (mCameraPlayer != null) {
                                            mCameraPlayer.startPlay();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int error, String info) {
                                        Log.e(TAG, "updatePwd onFailure: " + error + ", errorInfo = " + info);
                                        notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                                    }
                                });
                            } else {
                                String errMsg;
                                if (mIsDoorRing) {
                                    Log.e(TAG, "doorring power off");
                                    errMsg = mContext.getString(R.string.doorring_power_off);
                                } else {
                                    Log.e(TAG, "camera power off");
                                    errMsg = mContext.getString(R.string.camera_power_off);
                                }
                                notifyPlayError(error, errorInfo, 1, errMsg);
                            }
                        }

                        @Override
                        public void onFailure(int error, String info) {
                            Log.e(TAG, "getPowerProperty failed: " + error + " == " + info);
                            // A -2 from the power query is reported as offline, any other code as
                            // a connect error; both use type 2.
                            if (error == -2) {
                                notifyPlayError(error, info, 2, mContext.getString(R.string.device_offline));
                            } else {
                                notifyPlayError(error, info, 2, mContext.getString(R.string.connect_error));
                            }
                        }
                    });
                } else {
                    // Same reset as an exhausted budget: full count, power flag cleared, type 6
                    // reported.
                    mRetryCount = MAX_RETRY_PLAY;
                    mIsDevicePowerOn = false;
                    Log.e(TAG, "camera play failed, network is disconnected");
                    notifyPlayError(error, errorInfo, 6, mContext.getString(R.string.connect_error));
                }
            } else if (!DeviceModelManager.getInstance().isSkipGetPropMethod(mDeviceStat.model)) {
                //先获取电源状态，再更新pin码
                getPowerProperty(GET_POWER_RETRY_TIME, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The power result is ignored here; the password refresh and restart run
                        // whether the device reported on or off.
                        updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                            @Override
                            public void onSuccess(Void datas) {
                                if (mCameraPlayer != null) {
                                    mCameraPlayer.startPlay();
                                }
                            }

                            @Override
                            public void onFailure(int error, String info) {
                                Log.e(TAG, "updatePwd onFailure: " + error + ", errorInfo = " + info);
                                notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error, String info) {
                        Log.e(TAG, "getPowerProperty onFailure: " + error + ", errorInfo = " + info);
                        notifyPlayError(error, info, 2, mContext.getString(R.string.connect_error));
                    }
                });
            } else {
                //跳过获取电源状态，直接更新pin码
                updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void datas) {
                        if (mCameraPlayer != null) {
                            mCameraPlayer.startPlay();
                        }
                    }

                    @Override
                    public void onFailure(int error, String info) {
                        Log.e(TAG, "updatePwd onFailure: " + error + ", errorInfo = " + info);
                        notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                    }
                });
            }
        }
    };
    private boolean mPowerHasChanged = false;
    /**
     * Makes the device-level subscription happen once; later subscribers only join
     * mPowerChangeCallbacks.
     */
    private boolean hasSubscribed = false;
    private List<Callback> mPowerChangeCallbacks = new ArrayList<>(4);
    /**
     * Counts wake attempts in the current loockDoorbellDoStart series; set back to 0 on success or
     * when giving up.
     */
    private int wakeUpTime = 0;
    /**
     * Set after a successful wake so that startPlay stops routing isLoockCateye devices through
     * loockDoorbellDoStart.
     */
    private boolean mIsWakeUp = false;
    /**
     * Starting at -1 makes the first cooldown check pass at once.
     */
    private long mLastWakeUpTime = -1;
    private long mConnectStartTime = 0;
    /**
     * Window in ms, counted from mConnectStartTime, within which isLoockCateye errors keep
     * retrying.
     */
    private final int RETRY_TIME = 50000;//总超时时间
    /**
     * True for exactly one model string; startPlayInternal then enables echo cancellation and runs
     * the key exchange.
     */
    private boolean isNeedAEC(String model) {
        if (model.equals("chuangmi.camera.ipc009")) {
            return true;
        }
        return false;
    }

    /**
     * Reads every model capability flag once, so these flags stay fixed for this wrapper's life;
     * isPip chooses between an immediate wake and a 3 s delayed wake in loockDoorbellDoStart, and
     * traceId goes to the player.
     */
    public CameraPlayWrapper(DeviceStat deviceStat, boolean isPip, String traceId) {
        super(deviceStat);
        mIsPip = isPip;
        mTraceId = traceId;
        mDeviceStat = deviceStat;
        mContext = YiCameraAppUtil.getInstance().getAppContext();
        mCameraDevice = new P2pCameraDevice(mDeviceStat);
        isTwoWayCall = DeviceModelManager.getInstance().isTwoWayCall(mDeviceStat.model);
        mIsDoorRing = DeviceModelManager.getInstance().isDoorRingDevice(mDeviceStat.model);
        isFengjingDoorRing = DeviceModelManager.getInstance().isFengJingDoorRing(mDeviceStat.model);
        isChuangmiPro = DeviceModelManager.getInstance().isChuangmiPro(mDeviceStat.model);
        isChuangmiGateway = DeviceModelManager.getInstance().isChuangmiGateway(mDeviceStat.model);
        isLoockCateye = DeviceModelManager.getInstance().isLoockCateyeDevice(mDeviceStat.model);

    }

    /**
     * 特殊逻辑
     * 乐心猫眼的处理
     */
    private void dealLoockRetry(final boolean p2p, final int error) {
        // Elapsed time since progress 5; for example, an error 12 s after the stamp gives 12000
        // ms, which is under 50000, so retryPlay runs after 400 ms.
        long l = System.currentTimeMillis() - mConnectStartTime;
        Log.e(TAG, "dealLoockRetry: " + l + "  " + mConnectStartTime);
        if (mConnectStartTime > 0) {
            if (l < RETRY_TIME) {
                //在总超时时间之内重试
                AsyncThreadTask.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCameraPlayer != null) {
                            Log.e(TAG, "run: retryPlay" );
                            mCameraPlayer.retryPlay();
                        }
                    }
                }, 400);
            } else {
                // Here the error code is passed as errorType and errorInfo carries a localized
                // message, unlike the fixed types used in onVideoPlayError.
                notifyPlayError(error, mContext.getString(R.string.connect_error), error, mContext.getString(R.string.common_net_error));
            }
        } else {
            notifyPlayError(error, mContext.getString(R.string.connect_error), error, mContext.getString(R.string.common_net_error));
        }
    }


    /**
     * Each call counts one wake attempt. In picture-in-picture mode the wake is sent at once,
     * otherwise after 3000 ms on the background executor; on success startPlay runs again and,
     * with mIsWakeUp now true, goes on to credentials.
     */
    private void loockDoorbellDoStart(final int quality) {
        wakeUpTime++;
        if (mIsPip) {
            wakeupStart(mCameraDevice, new Callback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e(TAG, "onSuccess: wakeStart  " + result);
                    mIsWakeUp = true;
                    wakeUpTime = 0;
                    startPlay(quality);
                }

                @Override
                public void onFailure(int error, String info) {
                    Log.e(TAG, "onSuccess: wakeupStart  failed" + error + ", errorInfo = " + info);
                    //唤醒失败时最多重试5次，设备离线则不再重试
                    if (wakeUpTime < 5 && error != -2) {
                        loockDoorbellDoStart(quality);
                    } else {
                        wakeUpTime = 0;
                        if (mDeviceStat.isOnline) {
                            notifyPlayError(error, mContext.getString(R.string.connect_error), error, mContext.getString(R.string.connect_error));
                        } else {
                            notifyPlayError(error, mContext.getString(R.string.device_offline), error, mContext.getString(R.string.device_offline));
                        }
                    }
                }
            });
        } else {
            //延迟三秒后再唤醒
            AsyncThreadTask.executeDelayed(new Runnable() {
                @Override
                public void run() {
                    wakeupStart(mCameraDevice, new Callback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Log.e(TAG, "onSuccess: wakeStart  " + result);
                            mIsWakeUp = true;
                            wakeUpTime = 0;
                            startPlay(quality);
                        }

                        @Override
                        public void onFailure(int error, String info) {
                            Log.e(TAG, "onSuccess: wakeupStart  failed" + error + ", errorInfo = " + info);
                            //唤醒失败时最多重试5次，设备离线则不再重试
                            if (wakeUpTime < 5 && error != -2) {
                                loockDoorbellDoStart(quality);
                            } else {
                                wakeUpTime = 0;
                                if (mDeviceStat.isOnline) {
                                    notifyPlayError(error, mContext.getString(R.string.connect_error), error, mContext.getString(R.string.connect_error));
                                } else {
                                    notifyPlayError(error, mContext.getString(R.string.device_offline), error, mContext.getString(R.string.device_offline));
                                }
                            }
                        }
                    });
                }
            }, 3000);
        }
    }


    private void loockCatEyeDealRetry(final int error, final String errorInfo) {
        // -20009 bypasses the offline and wake checks: the password is refreshed and the player
        // started again.
        if (error == -20009) {
            //pin码错误
            updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                @Override
                public void onSuccess(Void datas) {
                    if (mCameraPlayer != null) {
                        mCameraPlayer.startPlay();
                    }

                }

                @Override
                public void onFailure(int error, String info) {
                    Log.e(TAG, "updatePwd onFailure: " + error + ", errorInfo = " + info);
                    notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                }
            });

            return;
        }
        //设备离线
        if (mDeviceStat != null && !mDeviceStat.isOnline) {
            Log.e(TAG, "loockCatEyeDealRetry: offline");
            notifyPlayError(error, mContext.getString(R.string.device_offline), error, mContext.getString(R.string.device_offline));
            return;
        }

        if (error == -90) {
            //唤醒冷却时间已过时先唤醒，再重试
            if (mDeviceStat != null && mDeviceStat.isOnline && mCameraDevice != null) {
                // The cooldown is stamped right after the wake is sent, not only on success, so
                // another error within 6 s sends no second wake; the retry goes ahead without
                // waiting for the wake reply.
                if (System.currentTimeMillis() - mLastWakeUpTime > LOOCK_TETRY_WAKEUP_TIME) {
                    wakeupStart(mCameraDevice, new Callback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            mLastWakeUpTime = System.currentTimeMillis();
                            Log.e(TAG, "onSuccess: wakeupStart  success  33333");
                        }

                        @Override
                        public void onFailure(int error, String info) {
                            Log.e(TAG, "onSuccess: wakeupStart  failed33333 " + error + ", errorInfo = " + info);
                        }
                    });
                    mLastWakeUpTime = System.currentTimeMillis();
                }
            }
            // Both branches end in dealLoockRetry, which chooses between a delayed retryPlay and
            // final failure by elapsed time.
            dealLoockRetry(false, error);
        } else {
            dealLoockRetry(false, error);
        }
        return;

    }


    /**
     * Sends a wake once the 6 s cooldown has passed and continues into loockCatEyeDealRetry on
     * either reply; here the stamp is updated only on a successful wake, so after a failed wake
     * the next error may wake again.
     */
    private void loockRetryBegin(final int error, final String errorInfo) {
        if (System.currentTimeMillis() - mLastWakeUpTime > LOOCK_TETRY_WAKEUP_TIME) {
            if (mCameraDevice != null) {
                wakeupStart(mCameraDevice, new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        mLastWakeUpTime = System.currentTimeMillis();
                        loockCatEyeDealRetry(error, errorInfo);
                        Log.e(TAG, "onSuccess: wakeupStart  success   22222");
                    }

                    @Override
                    public void onFailure(int code, String info) {
                        loockCatEyeDealRetry(error, errorInfo);
                        Log.e(TAG, "onSuccess: wakeupStart  failed22222 " + code + ", errorInfo = " + info);
                    }
                });
            } else {
                loockCatEyeDealRetry(error, errorInfo);
            }

        } else {
            loockCatEyeDealRetry(error, errorInfo);
        }
    }


    /**
     * Only -48 first sends a wakeup with video 0 to close the existing session, and only when a
     * device is present; every other path goes straight to loockRetryBegin.
     */
    private void loockCateEyeVideoPlayerError(final int error, final String errorInfo) {
        Log.e(TAG, "loockCateEyeVideoPlayerError: " + error + ", errorInfo = " + errorInfo);
        if (error == -48) {
            //断开已有的连接
            if (mCameraDevice != null) {
                wakeupStop(mCameraDevice, new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        loockRetryBegin(error, errorInfo);
                    }

                    @Override
                    public void onFailure(int error, String info) {
                        // On a stop failure, the stop call's own code and info are passed on in
                        // place of the original -48.
                        loockRetryBegin(error, info);
                    }
                });
                return;
            }
        }
        loockRetryBegin(error, errorInfo);
    }

    /**
     * Gives each registered listener the raw code and info, a category number and a localized
     * message, under mLock; null entries are skipped.
     */
    private void notifyPlayError(int error, String errorInfo, int errorType, String errorMsg) {
        synchronized (mLock) {
            for (int i = 0; i < mListeners.size(); i++) {
                CameraPlayWrapperListener listener = mListeners.get(i);
                if (listener != null) {
                    listener.onVideoPlayError(error, errorInfo, errorType, errorMsg);
                }
            }
        }
    }

    /**
     * isFengjingDoorRing devices report power as property "online" with value "1", all others as
     * "power" with "on"; getPowerProperty and subscribePowerChangeListener both use this pair.
     */
    private String getPowerPropParam() {
        if (isFengjingDoorRing) {
            return "online";
        }
        return "power";
    }

    private String getOnParam() {
        if (isFengjingDoorRing) {
            return "1";
        }
        return "on";
    }

    /**
     * Sends the "wakeup" method with video 1 and hands the raw response string to the callback;
     * with a null device it returns without calling back, so a caller waiting on the callback
     * hears nothing.
     */
    private void wakeupStart(BaseDevice mCameraDevice, Callback<String> arrayCallback) {
        if (mCameraDevice == null) {
            return;
        }
        JSONObject jsonWrapper = new JSONObject();
        try {
            jsonWrapper.put("video", 1);
        } catch (Exception e) {
        }
        mCameraDevice.callMethod("wakeup", jsonWrapper, arrayCallback, new Parser<String>() {
            @Override
            public String parse(String jsonObject) throws JSONException {
                return jsonObject;
            }
        });
    }

    /**
     * The same "wakeup" method with video 0; it is also silent when the device is null.
     */
    private void wakeupStop(BaseDevice mCameraDevice, Callback<String> arrayCallback) {
        if (mCameraDevice == null) {
            return;
        }
        JSONObject jsonWrapper = new JSONObject();
        try {
            jsonWrapper.put("video", 0);
        } catch (Exception e) {
        }
        mCameraDevice.callMethod("wakeup", jsonWrapper, arrayCallback, new Parser<String>() {
            @Override
            public String parse(String jsonObject) throws JSONException {
                return jsonObject;
            }
        });
    }

    /**
     * Mutes before releasing audio; mIsMute is not changed, so a player built later uses the
     * earlier setting.
     */
    @Override
    public void exitAudio() {
        if (mCameraPlayer != null) {
            mCameraPlayer.setMute(true);
            mCameraPlayer.releaseAudio();
        }
    }

    /**
     * Picks the RPC method from the first matching model flag, in the order shown, and falls back
     * to "get_prop".
     */
    public String getPowerPropMethod() {
        if (isChuangmiPro) {
            return "get_devicestatus";
        } else if (isChuangmiGateway) {
            return "get_camera_list";
        } else if (DeviceModelManager.getInstance().isLvmiCamera(mDeviceStat.model)) {
            return "get_ipcprop";
        } else {
            return "get_prop";
        }
    }

    /**
     * Caches the device's answer in mIsDevicePowerOn and forwards it. On failure it retries on the
     * main thread after 1 s with one retry fewer, so retryTime 2 gives up to three queries, and
     * only the last failure reaches the callback.
     */
    @Override
    public void getPowerProperty(final int retryTime, final Callback<Boolean> callback) {
        if (mCameraDevice == null) {
            if (callback != null) {
                callback.onFailure(-1, "mCameraDevice is null");
            }
            return;
        }
        mCameraDevice.getPowerStatus(getPowerPropMethod(), getPowerPropParam(), getOnParam(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                mIsDevicePowerOn = result;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int error, String info) {
                if (retryTime > 0) {
                    ThreadUtil.postDelayedInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getPowerProperty(retryTime - 1, callback);
                        }
                    }, 1000);
                } else {
                    if (callback != null) {
                        callback.onFailure(error, info);
                    }
                }
            }
        });
    }

    /**
     * Uses the same retry scheme as getPowerProperty for the quality setting but caches nothing.
     */
    private void setCameraQuality(final int retryTime, final int quality, final boolean isDoorRing, final Callback<Boolean> callback) {
        if (mCameraDevice == null) {
            if (callback != null) {
                callback.onFailure(-1, "mCameraDevice is null");
            }
            return;
        }
        mCameraDevice.setQuality(quality, isDoorRing, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int error, String info) {
                if (retryTime > 0) {
                    ThreadUtil.postDelayedInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setCameraQuality(retryTime - 1, quality, isDoorRing, callback);
                        }
                    }, 1000);
                } else {
                    if (callback != null) {
                        callback.onFailure(error, info);
                    }
                }
            }
        });
    }

    /**
     * On success, pushes the refreshed P2P info into an existing player before calling back. When
     * all retries fail, power is marked off and the callback receives -1 with a fixed message
     * instead of the device error.
     */
    private void updatePwd(final int retryTime, final Callback<Void> callback) {
        if (mCameraDevice == null) {
            if (callback != null) {
                callback.onFailure(-1, "mCameraDevice is null");
            }
            return;
        }
        mCameraDevice.updatePwd(new Callback<Void>() {
            @Override
            public void onSuccess(Void datas) {
                Log.d(TAG, "updatePwd onSuccess");
                if (mCameraPlayer != null && mCameraDevice != null) {
                    mCameraPlayer.upDateInfo(mCameraDevice.getP2pInfo());
                }
                if (callback != null) {
                    callback.onSuccess(datas);
                }
            }

            @Override
            public void onFailure(int error, String info) {
                if (retryTime > 0) {
                    ThreadUtil.postDelayedInMainThread(new Runnable() {
                        @Override
                        public void run() {
                            updatePwd(retryTime - 1, callback);
                        }
                    }, 1000);
                } else {
                    mIsDevicePowerOn = false;
                    Log.e(TAG, "updatePwd retry failed");
                    if (callback != null) {
                        callback.onFailure(-1, "updatePwd retry failed");
                    }
                }
            }
        });
    }

    /**
     * Steps in order: wake isLoockCateye devices, obtain credentials if none are held, then build
     * and start the player.
     */
    @Override
    public void startPlay(final int quality) {
        if (mCameraDevice == null) {
            Log.e(TAG, "startPlay failed, camera device has released");
            return;
        }
        if (isLoockCateye && !mIsWakeUp) {
            //乐心猫眼需先唤醒
            loockDoorbellDoStart(quality);
            return;
        }
        //确保只获取一次pin码
        if (mCameraDevice.getP2pInfo() != null) {
            startPlayInternal(quality);
        } else {
            if (DeviceModelManager.getInstance().isSkipGetPropMethod(mDeviceStat.model)) {
                updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void datas) {
                        startPlayInternal(quality);
                    }

                    @Override
                    public void onFailure(int error, String info) {
                        Log.d(TAG, "updatePwd onFailure error = " + error + ", errorInfo = " + info);
                        notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                    }
                });
            } else {
                getPowerProperty(GET_POWER_RETRY_TIME, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                            @Override
                            public void onSuccess(Void datas) {
                                startPlayInternal(quality);
                            }

                            @Override
                            public void onFailure(int error, String info) {
                                Log.d(TAG, "updatePwd onFailure error = " + error + ", errorInfo = " + info);
                                notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                            }
                        });
                    }

                    // A failed power query does not block playback; the password refresh and start
                    // still run.
                    @Override
                    public void onFailure(int error, String info) {
                        updatePwd(UPDATE_PWD_RETRY_TIME, new Callback<Void>() {
                            @Override
                            public void onSuccess(Void datas) {
                                startPlayInternal(quality);
                            }

                            @Override
                            public void onFailure(int error, String info) {
                                Log.d(TAG, "updatePwd onFailure error = " + error + ", errorInfo = " + info);
                                notifyPlayError(error, info, 5, mContext.getString(R.string.connect_error));
                            }
                        });
                    }
                });
            }
        }


    }

    /**
     * Builds the player on first use: P2PDowlPlayer for isFengJingDoorRing models, P2pCameraPlayer
     * otherwise. It then applies the stored mute setting and attaches views registered earlier.
     */
    private void startPlayInternal(int quality) {
        if (mCameraDevice == null) {
            Log.e(TAG, "startPlay failed, camera device has released");
            return;
        }
        if (mCameraPlayer == null) {
            if (DeviceModelManager.getInstance().isFengJingDoorRing(mDeviceStat.model)) {
                mCameraPlayer = new P2PDowlPlayer(mCameraDevice, mCameraPlayerListener,isLoockCateye, mTraceId);
            } else {
                mCameraPlayer = new P2pCameraPlayer(mCameraDevice, mCameraPlayerListener, YiCameraAppUtil.getInstance().getAppContext(), false, mTraceId);
            }
            mCameraPlayer.setMute(mIsMute);
            if (mViewViewList.size() > 0) {
                for (XmVideoViewGl vv : mViewViewList) {
                    mCameraPlayer.addVideoView(vv);
                }
            }
        }
        // For echo-cancelling models the device returns a Base64 aec_key under params, and the
        // player verifies the decoded bytes; a missing or empty key is skipped without notice,
        // while a failed request is reported as type 3.
        if (isNeedAEC(mDeviceStat.model)) {
            mCameraPlayer.setAECEnable(true);
            mCameraDevice.aecAuth(mCameraPlayer.getMstarAecKey(), new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        JSONObject params = jsonObject.optJSONObject("params");
                        if (params != null) {
                            String aecKey = params.optString("aec_key");
                            if (!TextUtils.isEmpty(aecKey)) {
                                byte[] authByte = Base64.decode(aecKey, Base64.NO_WRAP);
                                //开始认证
                                if (authByte != null && authByte.length > 0) {
                                    if (mCameraPlayer != null) {
                                        mCameraPlayer.aecVerify(authByte);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Log.e(TAG, "aecAuth failed, error code = " + code + ", error = " + message);
                    notifyPlayError(code, message, 3, mContext.getString(R.string.camera_device_auth_failed));
                }
            });
        }

        // startPlay runs right away; it does not wait for the key exchange, which completes
        // asynchronously.
        if (mCameraPlayer != null) {
            mCameraPlayer.startPlay();
        }
    }

    @Override
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mCameraPlayer != null) {
            mCameraPlayer.setMute(isMute);
        }
    }

    /**
     * A view already present is ignored together with its new listener; otherwise the view goes to
     * the player at once if one exists, or waits for startPlayInternal.
     */
    @Override
    public void addVideoView(XmVideoViewGl vv, CameraPlayWrapperListener listener) {
        synchronized (mLock) {
            if (!mViewViewList.contains(vv)) {
                mViewViewList.add(vv);
                if (mCameraPlayer != null) {
                    mCameraPlayer.addVideoView(vv);
                }
                mListeners.add(listener);
                mViewMap.put(vv, listener);
            }
        }
    }


    /**
     * An unknown view changes nothing in the list or map, and the player is still asked to drop
     * it.
     */
    @Override
    public void removeVideoView(XmVideoViewGl vv) {
        synchronized (mLock) {
            mViewViewList.remove(vv);
            CameraPlayWrapperListener listener = mViewMap.remove(vv);
            if (listener != null) {
                mListeners.remove(listener);
            }
            if (mCameraPlayer != null) {
                mCameraPlayer.removeVideoView(vv);
            }
        }
    }

    /**
     * release refuses to tear down while this is true.
     */
    @Override
    public boolean hasVideoView() {
        return mViewViewList.size() > 0;
    }

    /**
     * Acts only after every view has been removed; otherwise it just logs. For isLoockCateye
     * devices it first sends a wake stop and only logs the reply, then stops any call, mutes, and
     * releases and drops the player and the device, so later startPlay calls return early.
     */
    @Override
    public void release() {
        if (mViewViewList.isEmpty()) {
            //给乐心专用的处理  停止
            if (isLoockCateye && mCameraDevice != null) {
                wakeupStop(mCameraDevice, new Callback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.e(TAG, "onSuccess: wakeStop success");
                                }

                                @Override
                                public void onFailure(int error, String info) {
                                    Log.e(TAG, "onSuccess: wakeStop failed" + error + ", errorInfo = " + info);
                                }
                            });
            }
            if (mCameraPlayer != null) {
                if (mCameraPlayer.isCalling()) {
                    mCameraPlayer.stopCall(isTwoWayCall);
                }

                if (!mCameraPlayer.isMute()) {
                    mCameraPlayer.setMute(true);
                }
                mCameraPlayer.release(false);
                mCameraPlayer = null;
            }

            if (mCameraDevice != null) {
                mCameraDevice.release();
                mCameraDevice = null;
            }

            mIsDevicePowerOn = false;
        } else {
            Log.e(TAG, "release failed, has another video view");
        }
    }

    /**
     * Forwards the device result unchanged; without a device the callback is never invoked.
     */
    @Override
    public void checkVision(final Callback<Integer[]> callback) {
        if (mCameraDevice != null) {
            mCameraDevice.checkVision(new Callback<Integer[]>() {
                @Override
                public void onSuccess(Integer[] datas) {
                    if (callback != null) {
                        callback.onSuccess(datas);
                    }
                }

                @Override
                public void onFailure(int error, String info) {
                    if (callback != null) {
                        callback.onFailure(error, info);
                    }
                }
            });
        }
    }

    @Override
    public void resume() {
        if (mCameraPlayer != null) {
            mCameraPlayer.resume();
        }
    }

    /**
     * These status getters return false before a player is built and after release.
     */
    @Override
    public boolean isCalling() {
        if (mCameraPlayer != null) {
            return mCameraPlayer.isCalling();
        }
        return false;
    }

    @Override
    public boolean isPause() {
        if (mCameraPlayer != null) {
            return mCameraPlayer.isPause();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (mCameraPlayer != null) {
            return mCameraPlayer.isPlaying();
        }
        return false;
    }

    /**
     * Returns the last cached state rather than querying the device.
     */
    @Override
    public boolean isDevicePowerOn() {
        return mIsDevicePowerOn;
    }

    /**
     * Keeps each non-null callback and notifies it on every later event; the device subscription
     * is made only once. When the device is already released, nothing happens and the callback is
     * not kept.
     */
    @Override
    public void subscribePowerChangeListener(final Callback<Boolean> callback) {
        if (mCameraDevice == null) {
            return;
        }
        if (callback != null) {
            mPowerChangeCallbacks.add(callback);
        }
        if (hasSubscribed) {
            return;
        }
        hasSubscribed = true;
        mCameraDevice.subscribePowerChangeListener(getPowerPropParam(), getOnParam(), mDeviceStat.did, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Log.i(TAG, "PowerChange subscribe event, result= " + result);
                // Compares the cached flag with the device's own mIsPowerOn; for example, cached
                // true and device false gives true, updates the cache and sets mPowerHasChanged,
                // and each callback receives that changed flag.
                boolean isPowerChanged = (mIsDevicePowerOn != mCameraDevice.mIsPowerOn);
                if (isPowerChanged) {
                    mIsDevicePowerOn = mCameraDevice.mIsPowerOn;
                    mPowerHasChanged = true;
                }
                if (mPowerChangeCallbacks != null) {
                    for (Callback callback : mPowerChangeCallbacks) {
                        if (callback != null) {
                            callback.onSuccess(isPowerChanged);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int error, String info) {
                Log.e(TAG, "PowerChange subscribe event, error= " + error + ", errorinfo = " + info);
                if (mPowerChangeCallbacks != null) {
                    for (Callback callback : mPowerChangeCallbacks) {
                        if (callback != null) {
                            callback.onFailure(error, info);
                        }
                    }
                }
            }
        });
    }

    /**
     * Passes the door-ring flag and the device id to the device; it does nothing once the device
     * is released.
     */
    @Override
    public void unSubscribePower() {
        if (mCameraDevice != null) {
            mCameraDevice.unSubscribePower(mIsDoorRing, mDeviceStat.did);
        }
    }
}
