/*
 * Streams video and audio from one P2P camera and sends it pan and tilt commands. doPrepare
 * fetches the connection info through updatePwd. start then checks that the device is online and
 * asks for its power state, and realStart hands the fetched P2P info to a stream wrapper from
 * StreamWrapperManager and starts it. Listener callbacks from the wrapper become video, audio,
 * progress and error events for the CameraDevice base class. Audio playback depends on a flag set
 * by doStartAudio, and each frame is decoded according to its codec id. Pan and tilt commands use
 * one of three IO-control payload formats, chosen by the device model string.
 */
package com.xiaomi.cameragroup.tutk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.race604.drawable.wave.WaveDrawable;
import com.tutk.IOTC.AVIOCTRLDEFs_Local;
import com.tutk.P2PInfoImp;
import com.xiaomi.aaccodec.AACDecode;
import com.xiaomi.aaccodec.G711;
import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.velvavio.PwdKey;
import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.cameragroup.utils.DecryptUtil;
import com.xiaomi.cameragroup.xiaofang.ByteOperator;
import com.xiaomi.cameragroup.xiaofang.ISACameraProtocol;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.pincode.PinCodeManager;
import com.xiaomi.smarthome.camera.player.P2pCameraDevice;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.streamwrapper.BaseStreamWrapper;
import com.xiaomi.streamwrapper.CameraStreamWrapper;
import com.xiaomi.streamwrapper.IStreamWrapperListener;
import com.xiaomi.streamwrapper.StreamWrapperManager;
import com.weltelor.camera.R;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply getModel, which decides the power-query method, whether the power query is
 * skipped, and which pan/tilt path moveCradleHead takes.
 */
public abstract class TutkCameraDevice extends CameraDevice {

    private static final int CONNECT_CAMERA_PASSWORD = 1234;
    protected String TAG;

    /**
     * Pan/tilt directions. CMD is written as the first payload byte on the generic path of
     * moveCradleHead. Its values are 1, 2, 3 and 6, so they must not be treated as a contiguous
     * range.
     */
    public enum Direction {
        Top((byte) 1),
        Down((byte) 2),
        Left((byte) 3),
        Right((byte) 6);
        public final byte CMD;

        Direction(byte CMD) {
            this.CMD = CMD;
        }
    }

    protected String mMac;
    public int mQuality;
    protected String mUid;
    protected PwdKey mPwdKey;
    protected CameraStreamWrapper mStreamWrapper;
    private boolean mEnableListening;
    private AACDecode mAACDecode;
    private boolean mPlayAudio;
    private P2pCameraDevice P2pCameraDevice;
    private final int CAMERA_TYPE = 4;
    private final int IOTYPE_USER_DEFINED_START = 256;

    /**
     * Sets the tag to include the device name and the default quality to 1. It then gets a stream
     * wrapper for this device id, registered with mStreamWrapperListener; release later hands the
     * wrapper back under that same listener.
     */
    public TutkCameraDevice(Device device) {
        super(device);
        mQuality = 1;
        TAG = "TutkCameraDevice";
        mUid = null;
        mPwdKey = new PwdKey();
        mEnableListening = false;
        mAACDecode = null;
        mPlayAudio = false;
        TAG += " " + device.getName();
        P2pCameraDevice = new P2pCameraDevice(device.newDeviceStat());
        mStreamWrapper = (CameraStreamWrapper) StreamWrapperManager.getInstance().getStreamWrapper(mDevice.getDid(), mStreamWrapperListener, 1, "");
    }

    /**
     * Parses a credentials JSON response into mUid and mPwdKey, then reports the result. A ret of
     * 0 means prepared, -1 means the pin code was rejected, and any other value is a prepare error
     * that also uploads failure stat 5.
     */
    protected CameraUtils.Callback mUpdatePwdCallback = new CameraUtils.Callback() {
        @Override
        public void onFailure(int error, String response) {
            onPrepareError(error, response);
        }

        @Override
        public void onSuccess(JSONObject object) {
            SmartHomeLog.d(TAG, mDevice.getName() + ": mUpdatePwdCallback");
            int ret = object.optInt("ret");
            mUid = object.optString("p2p_id");
            mPwdKey.mPwd = object.optString("password");
            String serverKey = object.optString("p2p_dev_public_key");
            // An empty or missing public key leaves the previously held mRemoteKey in place rather
            // than clearing it.
            if (!TextUtils.isEmpty(serverKey)) {
                mPwdKey.mRemoteKey = serverKey;
            }
            mPwdKey.mRemoteSing = object.optString("signForAppData");
            // The share key is derived only when a signature is present, from the remote key and
            // the locally held private key, so mRemoteKey must already be set by this point.
            if (!TextUtils.isEmpty(mPwdKey.mRemoteSing)) {
                mPwdKey.mShareKey = DecryptUtil.getShareKey(DecryptUtil.stringToByte(mPwdKey.mRemoteKey), mPwdKey.mPrivateKey);
            }
            if (ret == 0) {
                onPrepared();
            } else if (ret == -1) {
                onPinCodeError();
            } else {
                onPrepareError(ret, "Upated password error");
                BaseStreamWrapper baseStreamWrapper = mStreamWrapper;
                if (baseStreamWrapper != null) {
                    baseStreamWrapper.uploadPlayFailedStat(5);
                }
            }
        }
    };
    /**
     * Bridges stream-wrapper events into this device's frame, error and progress handling, and
     * keeps no state of its own.
     */
    private IStreamWrapperListener mStreamWrapperListener = new IStreamWrapperListener() {
        @Override
        public void onDisConnected(int error) {
            onError(error, "");
        }

        @Override
        public void onVideoData(byte[] byVideoData, byte[] byYuvData) {
            // A frame is dropped unless both arrays are present. The frame length is taken from
            // the raw video array, not the YUV one.
            if (byVideoData == null || byYuvData == null) {
                return;
            }

            AVFrameOther frame = new AVFrameOther((byte) 0, byYuvData, byVideoData, byVideoData.length, false);
            onVideoFrame(frame);
        }

        @Override
        public void onAudioData(byte[] byYuvData, byte[] byPcmData) {
            // Only the first array is checked and used for the length; the second array is passed
            // through as given.
            if (byYuvData == null || byYuvData.length == 0) {
                return;
            }

            AVFrameOther frame = new AVFrameOther((byte) 0, byPcmData, byYuvData, byYuvData.length, false);
            onAudioFrame(frame);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Log.e(TAG, "onPlayError: " + errorCode + "  msg=" + errorMsg);
            String errorInfo = "";
            // The model-specific max-connection code is checked first, so it wins if it happens to
            // equal -42 or -90. For example, code -90 with a different max code gives the offline
            // message, and any unlisted code gives the generic connect-error text.
            if (mDevice != null && errorCode == DeviceModelManager.getInstance().getMaxConnectErrorCode(mDevice.getModel())) {
                errorInfo = YiCameraAppUtil.getInstance().getAppContext().getString(R.string.max_client_exceed);
            } else if (errorCode == -42 || errorCode == -90) {
                errorInfo = YiCameraAppUtil.getInstance().getAppContext().getString(R.string.device_offline);
            } else {
                errorInfo = YiCameraAppUtil.getInstance().getAppContext().getString(R.string.connect_error);
            }
            onFrameError(errorCode, errorInfo);
        }

        @Override
        public void onConnected() {
            // A successful connection immediately resumes the stream, so playback starts without a
            // separate resume call.
            if ((mStreamWrapper) != null) {
                mStreamWrapper.resume();
            }
        }

        @Override
        public void onProgress(int progress) {
            SmartHomeLog.d(TAG, "onProgress() called with: , progress = [" + progress + "]");
            if (mFrameHandler != null) {
                mFrameHandler.onProgress(progress);
            }
        }
    };

    private void initDevice() {
        SmartHomeLog.d(TAG, "ZCC initDevice() called  " + mDevice.getName() + "  " + getModel());
    }

    /**
     * A non-empty pin code is stored first so the password update that follows can use it. An
     * empty or null pin code skips storing but still runs the update.
     */
    private void updatePwd(String pincode) {
        if (!TextUtils.isEmpty(pincode)) {
            PinCodeManager.getInstance().storePincode(mDevice.did, pincode);
        }
        com.tutk.DecryptUtil.updateTutkPwd(mDevice.newDeviceStat(), new com.xiaomi.smarthome.device.api.Callback<XmP2PInfo>() {
            @Override
            public void onFailure(int error, String info) {
                if (error == -1) {
                    onPinCodeError();
                } else {
                    onPrepareError(error, "Upated password error");
                    BaseStreamWrapper baseStreamWrapper = mStreamWrapper;
                    if (baseStreamWrapper != null) {
                        baseStreamWrapper.uploadPlayFailedStat(5);
                    }
                }
            }

            @Override
            public void onSuccess(XmP2PInfo info) {
                // mP2pInfo must be set before onPrepared, because realStart passes it to
                // initClient; the cached mMac is copied into it.
                mP2pInfo = (P2PInfoImp) info;
                mP2pInfo.mMac = mMac;
                onPrepared();
            }
        });
    }

    @Override
    protected void beginStart() {
        realStart();
    }

    /**
     * Runs the command on the IO thread pool, so the socket send and the JSON building never block
     * the calling thread.
     */
    public void controlCradleHead(Direction direction, boolean longpressed) {
        ThreadUtil.getIoThreadPool().submit(() -> {
            moveCradleHead(direction, longpressed);
        });
    }

    @Override
    protected int doDecodeAudioFrame(short codecId, byte[] src, int srcSize, byte[] dest, int size) {
        // Returns -1 until doStartAudio sets the play flag, and again after doStopAudio clears it.
        if (!mPlayAudio) {
            return -1;
        }

        // 136 为 AAC 编码，其余按 G711 解码
        if (codecId != 136) {
            return G711.decode(src, 0, srcSize, dest);
        } else if (mAACDecode != null) {
            return mAACDecode.decode(src, 0, srcSize, dest, size);
        } else {
            return -1;
        }
    }

    @Override
    protected void doPrepare(String pincode) {
        updatePwd(pincode);
    }

    @Override
    protected void doStartAudio() {
        // The decoder is created once and kept across stop and start cycles. Only release frees
        // it.
        if (mAACDecode == null) {
            mAACDecode = new AACDecode();
            mAACDecode.initial();
        }
        mPlayAudio = true;
    }

    @Override
    protected void doStopAudio() {
        mPlayAudio = false;
    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        WaveDrawable waveDrawable = new WaveDrawable(context, R.drawable.loading_xb_33);
        waveDrawable.e(true);
        return waveDrawable;
    }

    /**
     * The checks run in order and the first model family that matches wins; "get_prop" is the
     * fallback.
     */
    public String getPowerPropMethod() {
        if (DeviceModelManager.getInstance().isChuangmiPro(getModel())) {
            return "get_devicestatus";
        }
        if (DeviceModelManager.getInstance().isChuangmiGateway(getModel())) {
            return "get_camera_list";
        }
        if (DeviceModelManager.getInstance().isLvmiCamera(getModel())) {
            return "get_ipcprop";
        }
        return "get_prop";
    }

    public abstract String getModel();

    @Override
    public int getWatermarkRes() {
        return R.drawable.xiaobai_watermark;
    }

    @Override
    public boolean isPlaying() {
        return super.isPlaying() && mStreamWrapper.isPlaying();
    }

    @Override
    public void pause() {
        SmartHomeLog.d(TAG, "TuktCameraDevice pause");
        if (mStreamWrapper != null) {
            mStreamWrapper.pause();
        }
        mIsPlaying = false;
    }

    /**
     * Always returns 0 here; subclasses can override it to map qualities to bytes.
     */
    protected byte qualityToByte(VideoQuality quailty) {
        return 0;
    }

    @Override
    public void release() {
        SmartHomeLog.d(TAG, "TuktCameraDevice release mIsReleased " + mIsReleased);
        // A second call returns at once, so unsubscribing, stopping and releasing the wrapper
        // happen only once.
        if (mIsReleased) {
            return;
        }
        if (P2pCameraDevice != null && getDevice() != null) {
            P2pCameraDevice.unSubscribePower(false, getDevice().getDid());
        }
        mIsReleased = true;
        stop();
        stopAudio();
        if (mAACDecode != null) {
            mAACDecode.release();
            mAACDecode = null;
        }
        if (mStreamWrapper != null) {
            // The wrapper is handed back to the manager with the same listener it was obtained
            // with in the constructor.
            StreamWrapperManager.getInstance().releaseStreamWrapper(mDevice.did, mStreamWrapperListener);
        }
    }

    @Override
    public void resume() {
        SmartHomeLog.d(TAG, "TuktCameraDevice resume");
        if (mStreamWrapper != null) {
            mStreamWrapper.resume();
        }
    }

    @Override
    public void setEnableAudio(boolean bEnable) {
        if (mStreamWrapper != null) {
            // Both commands carry an 8-byte zero payload: type 768 turns listening on and 769
            // turns it off.
            byte[] data = new byte[8];
            if (bEnable) {
                mStreamWrapper.sendIOCtrl(768, data);
            } else {
                mStreamWrapper.sendIOCtrl(769, data);
            }
        }
        // The flag is stored even when no wrapper exists, so realStart can re-apply it once a
        // stream starts.
        mEnableListening = bEnable;
    }

    @Override
    public void setVideoQuality(VideoQuality quailty) {
        SmartHomeLog.d(TAG, "setVideoQuality() called with: quailty = [" + quailty + "]  value = [" + qualityToByte(quailty) + "]");
        // mQuality is kept so later state reflects the chosen quality; with the default
        // qualityToByte it becomes 0.
        mQuality = qualityToByte(quailty);
        if (mStreamWrapper != null) {
            mStreamWrapper.setVideoQuality((byte) mQuality);
        }
    }

    @Override
    public int setVideoQualitySync(VideoQuality quailty) {
        SmartHomeLog.d(TAG, "setVideoQualitySync() called with: quailty = [" + quailty + "]");
        if (mStreamWrapper != null) {
            mQuality = qualityToByte(quailty);
            mStreamWrapper.setVideoQuality((byte) mQuality);
            // Besides setting quality on the wrapper, sends a stream-control request as IO type
            // 800. It returns the send result, or -1 when there is no wrapper or the device is
            // released.
            byte[] value = AVIOCTRLDEFs_Local.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, qualityToByte(quailty), false);
            if (!mIsReleased) {
                return mStreamWrapper.sendIOCtrl(800, value);
            }
        }
        return -1;
    }

    @Override
    public void start() {
        // An offline device reports error -2 with the offline message and never reaches the power
        // query.
        if (!mDevice.isOnline) {
            onFrameError(-2, YiCameraAppUtil.getInstance().getAppContext().getString(R.string.device_offline));
            return;
        }
        SmartHomeLog.d(TAG, "TuktCameraDevice start");
        mIsSpecDevice = false;
        updatePropertyNotSpec();
    }

    @Override
    public void stop() {
        SmartHomeLog.d(TAG, "TuktCameraDevice stop");
        if (mStreamWrapper != null) {
            mStreamWrapper.pause();
        }
        mIsPlaying = false;
    }

    @Override
    public void subscribePowerChangeListener() {
        if (P2pCameraDevice == null || getDevice() == null) {
            return;
        }

        P2pCameraDevice.subscribePowerChangeListener(getPowerPropParam(), getOnParam(), getDevice().getDid(), new com.xiaomi.smarthome.device.api.Callback<Boolean>() {
            public void onFailure(int error, String info) {
                Log.e(TAG, "PowerChange subscribe event, error= " + error + ", errorinfo = " + info);
            }

            public void onSuccess(Boolean result) {
                Log.i(TAG, "PowerChange subscribe event, result= " + result);
                // Acts only when the reported power state differs from the cached one. Turning on
                // restarts the stream; turning off raises error -999 with the power-off tip.
                if (mIsDevicePowerOn != P2pCameraDevice.mIsPowerOn) {
                    mIsDevicePowerOn = P2pCameraDevice.mIsPowerOn;
                    if (mIsDevicePowerOn) {
                        realStart();
                    } else {
                        onFrameError(-999, YiCameraAppUtil.getInstance().getCameraPowerOffTips(mModel));
                    }
                }
            }
        });
    }

    @Override
    protected void updatePropertyNotSpec() {
        // With no P2P helper, or a model marked to skip the property query, the stream starts
        // directly.
        if (P2pCameraDevice == null || DeviceModelManager.getInstance().isSkipGetPropMethod(getModel())) {
            realStart();
            return;
        }
        P2pCameraDevice.getPowerStatus(getPowerPropMethod(), getPowerPropParam(), getOnParam(), new com.xiaomi.smarthome.device.api.Callback<Boolean>() {
            public void onSuccess(Boolean on) {
                if (on) {
                    realStart();
                    subscribePowerChangeListener();
                } else {
                    onFrameError(-999, YiCameraAppUtil.getInstance().getCameraPowerOffTips(mModel));
                }
            }

            public void onFailure(int error, String info) {
                // When a spec device exists, a failed legacy query switches to the spec property
                // path instead of starting the stream.
                if (mSpecDevice != null) {
                    mIsSpecDevice = true;
                    getSpecPropertiesFromServer(true);
                    return;
                }
                // Only error -2 is treated as offline; any other failure still starts the stream.
                if (error == -2) {
                    String errorStr = YiCameraAppUtil.getInstance().getAppContext().getString(R.string.device_offline);
                    onFrameError(error, errorStr);
                } else {
                    realStart();
                }
            }
        });
    }

    @Override
    protected void updatePropertySpec() {
        realStart();
    }

    private void realStart() {
        initDevice();
        // The wrapper is fetched again if it is missing, using the same device id and listener as
        // the constructor.
        if (mStreamWrapper == null) {
            mStreamWrapper = (CameraStreamWrapper) StreamWrapperManager.getInstance().getStreamWrapper(mDevice.getDid(), mStreamWrapperListener, 1, "");
        }
        if (mStreamWrapper != null) {
            mStreamWrapper.initClient(mP2pInfo);
            mStreamWrapper.start();
        }
        // Re-sends the listening state so audio on or off carries over after a restart.
        setEnableAudio(mEnableListening);
    }

    private void moveCradleHead(Direction direction, boolean longpressed) {
        // Seven specific model strings use a JSON payload, {"operation": n} encoded as UTF-8 and
        // sent as IO type 61445, where left, right, up and down map to 1 to 4 and the long-press
        // flag is ignored.
        if (mDevice != null && mDevice.getModel() != null && (TextUtils.equals("chuangmi.camera.ipc009", mDevice.getModel()) || TextUtils.equals("chuangmi.camera.ipc016", mDevice.getModel()) || TextUtils.equals("chuangmi.camera.ipc013", mDevice.getModel()) || TextUtils.equals("chuangmi.camera.ipc019b", mDevice.getModel()) || TextUtils.equals("chuangmi.camera.ipc019", mDevice.getModel()) || TextUtils.equals("chuangmi.camera.ipc013d", mDevice.getModel()) || TextUtils.equals("chuangmi.camera.ipc019e", mDevice.getModel()))) {
            int ope = -1;
            switch (direction) {
                case Left:
                    ope = 1;
                    break;
                case Right:
                    ope = 2;
                    break;
                case Top:
                    ope = 3;
                    break;
                case Down:
                    ope = 4;
                    break;
                default:
                    break;
            }
            if (mStreamWrapper != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("operation", ope);
                    byte[] data = jsonObject.toString().getBytes(Charset.forName("UTF-8"));
                    mStreamWrapper.sendIOCtrl(61445, data);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        } else if (mDevice != null && mDevice.getModel() != null && TextUtils.equals("isa.camera.df3", mDevice.getModel())) {
            // One other model uses ISA-style rotation. Horizontal steps are ±25, vertical steps
            // are ±5, and the speed is 5, or 10 on long press; for example, a long-pressed Left
            // sends x=-25, y=0, speed=10.
            int x = 0;
            int y = 0;
            int speed = 5;
            switch (direction) {
                case Left:
                    x = -25;
                    break;
                case Right:
                    x = 25;
                    break;
                case Top:
                    y = 5;
                    break;
                case Down:
                    y = -5;
                    break;
                default:
                    break;
            }
            if (longpressed) {
                speed = 10;
            }
            int ret = cameraRotaryControl(x, y, speed);
            Log.e(TAG, "controlCradleHead2: " + ret);
        } else if (mStreamWrapper != null) {
            // Every other model gets an 8-byte payload sent as IO type 4097. For example, a
            // long-pressed Right sends [6,1,0,0,0,0,0,0].
            byte[] value = new byte[8];
            value[0] = direction.CMD;
            value[1] = (byte) (longpressed ? 1 : 0);
            int res = mStreamWrapper.sendIOCtrl(4097, value);
            Log.e(TAG, "controlCradleHead3: " + res);
        }

    }

    /**
     * 将一个整型的低16位转换为2字节的byte数组（低字节在前）
     *
     * @param n int类型的整数
     * @return 一个长度为2的byte数组
     */
    public static byte[] int16ToByteArrayMinus(int n) {
        byte[] b = new byte[2];
        // The cast keeps only the low 8 bits. For example, n=-25 gives b[0]=0xE7 and b[1]=0xFF,
        // because the arithmetic shift keeps the sign.
        b[0] = (byte) n;
        b[1] = (byte) (n >> 8);
        return b;
    }

    /**
     * PTZ Command
     *
     * @return 始终返回 0
     */
    public int cameraRotaryControl(int horizontal, int vertical, int speed) {
        SmartHomeLog.d(TAG, "cameraRotaryControl() called with: horizontal = [" + horizontal + "], vertical = [" + vertical + "], speed = [" + speed + "]");
        int passWord = CONNECT_CAMERA_PASSWORD;
        // The same speed is used for both axes, and the final argument is fixed at 4. The built
        // packet goes out as IO type 0x100 only if a wrapper exists.
        byte[] data = k503_roundCameraeRequest(passWord, horizontal, speed, vertical, speed, 4);
        if (mStreamWrapper != null) {
            mStreamWrapper.sendIOCtrl(0x100, data);
        }
        return 0;
    }

    /**
     * @param passwordInput  相机密码
     * @param turnLeft       水平旋转角度
     * @param turnLeftSpeed  水平旋转速度
     * @param turnUp         垂直旋转角度
     * @param turnUpSpeed    垂直旋转速度
     * @param shouldRealTurn 传给 createProtocol 的附加参数
     * @return IOCTRL
     */
    public static byte[] k503_roundCameraeRequest(int passwordInput, int turnLeft, int turnLeftSpeed, int turnUp, int turnUpSpeed, int shouldRealTurn) {
        int passwordHead = 0;
        // The 10-byte layout, taken from the offsets used below: password bytes from offset 0,
        // horizontal value from 4, horizontal speed at 6, vertical value from 7, and vertical
        // speed at 9.
        byte[] bufcommand = new byte[10];
        passwordHead = passwordInput;
        byte[] byPwd = ByteOperator.intToByteArray(passwordHead);
        ByteOperator.byteArrayCopy(bufcommand, 0, byPwd, 0, 3);
        ByteOperator.byteArrayCopy(bufcommand, 4, int16ToByteArrayMinus(turnLeft), 0, 1);
        bufcommand[6] = (byte) turnLeftSpeed;
        ByteOperator.byteArrayCopy(bufcommand, 7, int16ToByteArrayMinus(turnUp), 0, 1);
        bufcommand[9] = (byte) turnUpSpeed;
        // The filled buffer is wrapped by ISACameraProtocol as command 503, together with
        // shouldRealTurn.
        return ISACameraProtocol.createProtocol(503, bufcommand, shouldRealTurn);
    }

}
