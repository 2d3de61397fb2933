/*
 * Drives one networked camera through a stream wrapper that the constructor registers with this
 * object as listener, so the wrapper's connection, progress and frame callbacks come back here.
 * Preparing asks a cloud API for connection credentials and derives a shared key from a freshly
 * generated key pair, then reports success, PIN error or failure to the base class. On the
 * non-spec path, start() reads the power property with a get_prop call and starts the wrapper from
 * that call's callback. Audio and video frames pass through the listener callbacks into the base
 * class, and audio is decoded with Opus, AAC or G711 depending on the codec id. A quality request
 * made while disconnected is kept in mDeviceRes and applied in onConnected, and a power
 * subscription restarts the stream or shows a power-off error when the reported state changes.
 */
package com.xiaomi.cameragroup.miss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.race604.drawable.wave.WaveDrawable;
import com.xiaomi.aaccodec.AACDecode;
import com.xiaomi.aaccodec.G711;
import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.velvavio.PwdKey;
import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.cameragroup.utils.DecryptUtil;
import com.xiaomi.mistream.XmStreamClient;
import com.xiaomi.smarthome.camera.IMISSListener;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.miss.player.CameraProperties;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.net.PluginSubscribeCallback;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.opus.OpusJni;
import com.xiaomi.streamwrapper.IStreamWrapper;
import com.xiaomi.streamwrapper.IStreamWrapperListener;
import com.xiaomi.streamwrapper.StreamWrapperManager;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IStreamWrapperListener because the wrapper obtained in the constructor reports this
 * device's stream events to this instance.
 */
public class MissCameraDevice extends CameraDevice implements IStreamWrapperListener {


    /**
     * String forms of a property value that getBooleanProperty maps to true and false.
     */
    public static final String OFF = "off";
    public static final String ON = "on";
    /**
     * Direction codes for controlCradleHead, which passes them unchanged to streamDirection.
     */
    public static final int UP = 3;
    public static final int DOWN = 4;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    private static final String TAG = "MissCameraDevice";
    /**
     * Key in mPropertiesMap that updatePropertyNotSpec reads to decide whether the camera is
     * powered; a missing value counts as on.
     */
    public static final String ATTR_KEY_POWER = "power";
    public static final int SUBSCRIBE_EXPIRE_TIME = 1800000;//30 mins

    /**
     * Created in doStartAudio and freed in release; it stays null if constructing it throws an
     * Error, and Opus frames then decode to -1.
     */
    private OpusJni mOpusJni;

    /**
     * Holds the key pair generated in doPrepare plus the password, remote key, signature and
     * shared key filled in by mUpdatePwdCallback.
     */
    protected PwdKey mPwdKey = new PwdKey();

    /**
     * Set from p2p_id in mUpdatePwdCallback.onSuccess whatever the ret code; null until that
     * callback runs.
     */
    protected String mUid = null;

    private AACDecode mAACDecode = null;
    /**
     * Gates decoding in doDecodeAudioFrame, while mEnableAudio gates frame delivery in
     * onAudioData; setEnableAudio changes only mEnableAudio.
     */
    private boolean mPlayAudio = false;
    /**
     * Last requested quality, kept while disconnected so onConnected can send it once the
     * connection exists.
     */
    private VideoQuality mDeviceRes = VideoQuality.LOW;

    private boolean isStarted = false;

    private String model;
    private String did;
    private String version;
    private IStreamWrapper streamWrapper;
    private XmStreamClient mXmStreamClient;

    public MissCameraDevice(Device device){
        super(device);
        this.model = device.getModel();
        did = device.getDid();
        this.version = device.getVersion();
        // release() returns this wrapper through releaseStreamWrapper with the same did and
        // listener.
        streamWrapper = StreamWrapperManager.getInstance()
                .getStreamWrapper(device.getDid(), this, 2, "");
        mXmStreamClient = XmStreamClient.getInstance(device.newDeviceStat(), device.did);
    }

    @Override
    protected void beginStart() {
        if (streamWrapper != null){
            streamWrapper.start();
        }
    }

    // 控制摄像头转动
    public void controlCradleHead(int direction,IMISSListener callback) {
        // Runs on the IO pool so the caller's thread does not wait; the result reaches the caller
        // only through callback.
        ThreadUtil.getIoThreadPool().submit(()-> sendStreamDirection(direction,callback));
    }

    private void sendStreamDirection(int direction,IMISSListener callback) {
        mXmStreamClient.streamDirection(direction,callback);
    }

    @Override
    protected int doDecodeAudioFrame(short codecID, byte[] input, int inputSize, byte[] output, int outSize) {
        // Returns -1 when audio is off or the matching Opus or AAC decoder has not been created;
        // 0x90 is decoded with Opus, 0x88 with AAC, and anything else falls through to G711.
        if (mPlayAudio) {
            if (codecID == 0x90) {
                if (mOpusJni != null) {
                    return mOpusJni.decode(input, output);
                }
            } else if (codecID == 0x88) {
                if (mAACDecode != null) {
                    return mAACDecode.decode(input, 0, inputSize, output, outSize);
                }
            } else {
                return G711.decode(input, 0, inputSize, output);
            }
        }

        return -1;
    }

    @Override
    protected void doPrepare(String password) {
        // Each call writes a new key pair into mPwdKey; the public half is sent for the server to
        // sign, and the private half is later combined with the device's public key in
        // mUpdatePwdCallback.
        JSONObject o = new JSONObject();
        try {
            o.put("did", mDevice.getDid());
            //start to get my remote sign
            DecryptUtil.getKeyPair(mPwdKey.mPublicKey, mPwdKey.mPrivateKey);
            o.put("toSignAppData", DecryptUtil.byteToString(mPwdKey.mPublicKey));
            // pincode is sent only for a non-empty password; the callback treats ret -1 as a PIN
            // error.
            if (!TextUtils.isEmpty(password)){
                o.put("pincode",password);
            }
        } catch (Exception e) {
            Log.e(TAG,"doPrepare: ",e);
        }

        Log.d("miotreq","TutkCamera doPrepare");
        // The request is sent even if building o threw part way, carrying only the fields added
        // before the exception.
        CameraUtils.callSmartHomeApi()
                .call(model, "/device/devicepass", o, mUpdatePwdCallback);
    }


    /**
     * Stores the response fields into mUid and mPwdKey before checking ret, so they are updated
     * even when ret signals an error.
     */
    protected CameraUtils.Callback mUpdatePwdCallback = new CameraUtils.Callback() {
        @Override
        public void onSuccess(JSONObject result) {
            int ret = result.optInt("ret");
            mUid = result.optString("p2p_id");
            mPwdKey.mPwd = result.optString("password");
            String remoteKey = result.optString("p2p_dev_public_key");
            // An empty p2p_dev_public_key keeps the remote key already stored.
            if (!TextUtils.isEmpty(remoteKey)) {
                mPwdKey.mRemoteKey = remoteKey;
            }
            mPwdKey.mRemoteSing = result.optString("signForAppData");
            // The shared key is derived only when a signature came back, from the stored remote
            // key and the private key generated in doPrepare.
            if (!TextUtils.isEmpty(mPwdKey.mRemoteSing)) {
                mPwdKey.mShareKey = DecryptUtil.getShareKey(DecryptUtil.stringToByte(mPwdKey.mRemoteKey), mPwdKey.mPrivateKey);
            }
            // ret 0 means prepared and -1 a PIN error; any other value, e.g. 2, becomes a prepare
            // error and also passes 5 to uploadPlayFailedStat.
            if (ret == 0) {
                onPrepared();
            } else if (ret == -1) {
                onPinCodeError();
            } else {
                onPrepareError(ret, "Upated password error");
                if (streamWrapper != null){
                    streamWrapper.uploadPlayFailedStat(5);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String info) {
            // Request failures go straight to onPrepareError and leave mPwdKey untouched.
            onPrepareError(errorCode, info);
        }
    };

    /**
     * Filled by updateProperty with the raw JSON values keyed by attribute name, so a value may be
     * a Boolean, a string or another JSON type.
     */
    public HashMap<String, Object> mPropertiesMap = new HashMap<>();

    /**
     * A Boolean is returned as is and the strings on and off map to true and false; anything else,
     * e.g. Integer 1 or the string "1", yields defaultValue, as does a missing key.
     */
    public boolean getBooleanProperty(String key, boolean defaultValue) {
        final Object value = mPropertiesMap.get(key);

        if (value == null) {
            return defaultValue;
        }

        if (value instanceof Boolean) {
            return (boolean) value;
        }

        if (ON.equals(value)) {
            return true;
        } else if (OFF.equals(value)) {
            return false;
        }
        return defaultValue;
    }

    @Override
    protected void doStartAudio() {
        // Decoders are created once and reused across audio start and stop; doStopAudio leaves
        // them allocated and only release() frees them.
        if (mAACDecode == null) {
            mAACDecode = new AACDecode();
            mAACDecode.initial();
        }
        // Catches Error, so a failure while creating the Opus decoder is logged and audio still
        // starts, with AAC and G711 decoding unaffected.
        try {
            if (mOpusJni == null) {
                mOpusJni = new OpusJni();
                mOpusJni.initDecoder();
            }
        } catch (Error error) {
            error.printStackTrace();
            Log.e(TAG, "doStartAudio: jdoe" + error.toString());
        }
        mEnableAudio = true;
        mPlayAudio = true;
    }

    @Override
    protected void doStopAudio() {
        mEnableAudio = false;
        mPlayAudio = false;
    }

    @Override
    public int getAudioSampleRate() {
        try {
            // Prefers the rate from the per-model-and-version info; a rate of 0 or any exception,
            // including one from a null info result, falls back to the model-wide sample rate.
            int rate = DeviceModelManager.getInstance().getMissSupportDeviceInfo(model, version, 0).rate;
            if (rate==0){
                return DeviceModelManager.getInstance().getDeviceSampleRate(model);
            }
            return rate;
        }catch (Exception e){
            e.printStackTrace();
            return DeviceModelManager.getInstance().getDeviceSampleRate(model);
        }

    }

    @Override
    public Drawable getLoadingDrawable(Context context) {
        WaveDrawable waveDrawable = new WaveDrawable(context, R.drawable.jizai_00032);
        waveDrawable.e(true);
        return waveDrawable;
    }


    @Override
    public int getWatermarkRes() {
        return R.drawable.velvavio_camera_watermark;
    }

    @Override
    public boolean isPlaying() {
        // Playing only when both the base class and the wrapper say so; without a wrapper the
        // result is false.
        boolean isPlaying = false;
        if (streamWrapper != null){
            isPlaying =  streamWrapper.isPlaying();
        }
        return super.isPlaying() && isPlaying;
    }

    @Override
    public void onAudioData(byte[] info, byte[] audioData) {
        // Frames are dropped when either array is null or audio is disabled; otherwise audioData
        // is wrapped together with info and info's length.
        if (info != null && audioData != null) {
            if (mEnableAudio) {
                onAudioFrame(new AVFrameOther((byte) 0, audioData, info, info.length, false));
            }
        }
    }

    @Override
    protected void onAudioFrame(AVFrameOther buf) {
        super.onAudioFrame(buf);
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "onConnected: " + model + " &&& " + did + "  &&& " + version);
        // The flag must be set before setVideoQuality so that the stored mDeviceRes reaches the
        // wrapper; in the other order the quality would only be stored again.
        mConnectFlag = true;
        setVideoQuality(mDeviceRes);

    }

    @Override
    public void onDisConnected(int error) {
        Log.e(TAG, "onDisConnected: " + model + " &&& " + did + "  &&& " + version);
        // Disconnection is reported through onError with an empty message, so it shows the same
        // texts as other stream errors.
        mConnectFlag =false;
        onError(error,"");
    }

    @Override
    public void onError(int code, String message) {
        Log.e(TAG, "onError: " + model + " &&& " + did + "  &&& " + version + " && code=" + code + " info = " + message);
        // Code 15 shows the max_client_exceed text; every other code, including disconnect codes,
        // shows the generic connect_error text.
        if (code == 15){
            onFrameError(code, YiCameraAppUtil.getInstance().getAppContext().getString(R.string.max_client_exceed));
        }else {
            onFrameError(code, YiCameraAppUtil.getInstance().getAppContext().getString(R.string.connect_error));
        }
    }

    @Override
    public void onProgress(int progress) {
        Log.e(TAG, "onProgress: " + progress + "  &&  " + model + " &&& " + did + "  &&& " + version);
        // Progress 101 is clamped to 100 before forwarding; every other value, including ones
        // above 101, passes through unchanged.
        if (progress == 101) {
            progress = 100;
        }
        if (mFrameHandler != null) {
            mFrameHandler.onProgress(progress);
        }
    }

    @Override
    public void onVideoData(byte[] data, byte[] videoData) {
        // Dropped when either array is null; unlike audio, video frames are not gated by any
        // enable flag.
        if (data != null && videoData != null) {
            onVideoFrame(new AVFrameOther((byte) 0, videoData, data, data.length, false));
        }
    }

    @Override
    protected void onVideoFrame(AVFrameOther buf) {
        super.onVideoFrame(buf);
    }

    @Override
    public void pause() {
        Log.e(TAG, "pause: " + model + " &&& " + did + "  &&& " + version);
        if (streamWrapper != null){
            streamWrapper.pause();
        }
        // Cleared even without a wrapper, so isPlaying() reports false right away.
        mIsPlaying = false;
    }

    /**
     * Maps MAX to 3, HIGH to 2 and both LOW and NORMAL to 1; any other value falls through the
     * switch to 0.
     */
    protected byte qualityToByte(VideoQuality quality){
            switch (quality) {
                case MAX:
                    return (byte) 3;
                case HIGH:
                    return (byte) 2;
                case LOW://兼容低级画质
                case NORMAL:
                    return (byte) 1;
            }
         return  (byte) 0;

    }

    @Override
    public void release() {
        Log.e(TAG, "release: " + model + " &&& " + did + "  &&& " + version);
        // Unsubscribes from power updates and drops the connection flag before handing the wrapper
        // back to the manager.
        unSubscribePower(false,did);
        mConnectFlag = false;
        if (streamWrapper != null) {
            StreamWrapperManager.getInstance().releaseStreamWrapper(did, this);
        }
        // Audio is stopped before the decoders are released and nulled; doDecodeAudioFrame returns
        // -1 for a null decoder.
        stopAudio();
        if (mAACDecode != null) {
            mAACDecode.release();
            mAACDecode = null;
        }

        if (mOpusJni != null) {
            mOpusJni.releaseDecoder();
            mOpusJni = null;
        }

    }

    @Override
    public void resume() {
        Log.e(TAG, "resume: " + model + " &&& " + did + "  &&& " + version);
        // Reuses the wrapper from the constructor and, unlike start(), skips the online and power
        // checks.
        if (streamWrapper != null){
            streamWrapper.start();
        }
    }

    @Override
    public void setEnableAudio(boolean enable) {
        mEnableAudio = enable;
    }


    @Override
    public void setVideoQuality(VideoQuality quality) {
        Log.e(TAG, "setVideoQuality: " + quality);
        mDeviceRes = quality;
        // While disconnected only mDeviceRes changes, and onConnected sends it later.
        if (mConnectFlag){
            byte q = qualityToByte(quality);
            if (streamWrapper != null){
                streamWrapper.setVideoQuality(q);
            }
        }
    }

    @Override
    public int setVideoQualitySync(VideoQuality quality) {
        Log.e(TAG, "setVideoQualitySync: " + quality);
        // Sends the quality whatever the connection state and returns 0 without updating
        // mDeviceRes, so a later onConnected resends the older stored quality.
        byte q = qualityToByte(quality);
        if (streamWrapper != null) {
            streamWrapper.setVideoQuality(q);
        }
        return 0;
    }


    @Override
    public void start() {
        // An offline device fails at once with code -2, the same code updatePropertyNotSpec treats
        // as offline.
        if (!mDevice.isOnline){
            onFrameError(-2, YiCameraAppUtil.getInstance().getAppContext().getString(R.string.device_offline));
            return;
        }
        Log.e(TAG, "start: " + model + " &&& " + did + "  &&& " + version);
        isStarted = true;
        // Non-spec devices check power with get_prop before the stream starts; spec devices go
        // through getSpecPropertiesFromServer.
        if (!mIsSpecDevice) {
            updatePropertyNotSpec();
        } else {
            getSpecPropertiesFromServer(false);
        }
    }

    @Override
    public void stop() {
        Log.e(TAG, "stop: " + model + " &&& " + did + "  &&& " + version);
        // Stopping is a pause plus clearing mIsPlaying; the wrapper stays held until release().
        pause();
        mIsPlaying = false;
    }

    /**
     * 订阅电源状态
     */
    @Override
    public void subscribePowerChangeListener() {
        // An existing subscription id is unsubscribed first, and the new id replaces it in
        // onSuccess.
        if (!TextUtils.isEmpty(mSubId)) {
            unSubscribePower(false,did);
        }

        Log.i(TAG, "subscribePowerChangeListener");
        List<String> properties = new ArrayList<>();
        // Subscribes to one property only, the spec power key or prop.power depending on the
        // device type.
        if (mIsSpecDevice) {
            properties.add(getSpecPowerPropKey());
        } else {
            properties.add("prop.power");
        }
        CameraNetApi.getInstance().subscribeDeviceV2(did, 0, properties, 30, new PluginSubscribeCallback() {
            @Override
            public void onReceive(String action, String hardwareVersion, JSONArray
                    value) {
                try {
                    Log.i(TAG, "get prop = " + value);
                    // Only the first element and the first entry of its value array are read; the
                    // device counts as on when that entry's string equals getOnParam().
                    JSONObject obj = value.getJSONObject(0);
                    if (obj != null) {
                        JSONArray valueJs = obj.optJSONArray("value");
                        if (valueJs != null) {
                            boolean open = TextUtils.equals(getOnParam(), valueJs.get(0).toString());
                            // Acts only on a change: turning on restarts the wrapper, turning off
                            // shows the power-off tip with code -999, and repeated identical
                            // reports do nothing.
                            if (mIsDevicePowerOn != open) {
                                mIsDevicePowerOn = open;

                                if (open) {
                                    if (streamWrapper != null) {
                                        streamWrapper.start();
                                    }
                                } else {
                                    onFrameError(-999, YiCameraAppUtil.getInstance().getCameraPowerOffTips(hardwareVersion));
                                }

                            }
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String subId) {
                mSubId = subId;
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        });
    }

    /**
     * True between onConnected and onDisConnected or release; setVideoQuality uses it to decide
     * whether to send the quality now.
     */
    private boolean mConnectFlag = false;

    /**
     * 更新一些属性
     */
    public void updateProperty(String[] attrKeys, final com.xiaomi.smarthome.device.api.Callback<Void> callback) {
        // A null or empty key list returns without calling callback, so callers get no signal at
        // all.
        if (attrKeys == null || attrKeys.length == 0)
            return;
        JSONArray params = new JSONArray();
        for (String key : attrKeys) {
            params.put(key);
        }
        LogUtil.d(TAG, "request params:" + params.toString());
        CameraNetApi.getInstance().callMethod(getDevice().getDid(), getDevice().getToken(), "get_prop", params, new com.xiaomi.smarthome.device.api.Callback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (jsonArray != null) {
                    Log.d(TAG, " update prop success:" + jsonArray);
                }
                // The parser returns optJSONArray("result"), so a response without a result array
                // arrives as null and is reported, like an empty one, as failure -1.
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (callback != null) {
                        callback.onFailure(-1, "");
                    }
                } else {
                    // Values are matched to keys by position; with keys [a, b, c] and a
                    // two-element result only a and b are stored and c keeps its previous value,
                    // while an entry that fails to read is skipped without failing the call.
                    for (int i = 0; i < jsonArray.length() && i < attrKeys.length; i++) {
                        try {
                            Object value = jsonArray.get(i);
                            mPropertiesMap.put(attrKeys[i], value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, " update prop fail  " + message);
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }
        }, new Parser<JSONArray>() {

            @Override
            public JSONArray parse(String response) throws JSONException {
                return new JSONObject(response).optJSONArray("result");
            }
        });
    }



    @Override
    protected void updatePropertyNotSpec() {
        updateProperty(CameraProperties.ATTR_KEYS, new com.xiaomi.smarthome.device.api.Callback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // A missing power value counts as on, so the stream starts unless the device
                // reports off or false.
                if (getBooleanProperty(ATTR_KEY_POWER, true)) {
                    subscribePowerChangeListener();
                    if (streamWrapper != null) {
                        streamWrapper.start();
                    }
                } else {
                    // Power off shows the model's power-off tip with code -999, the same code the
                    // power subscription uses.
                    onFrameError(-999, YiCameraAppUtil.getInstance().getCameraPowerOffTips(mModel));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only -2 is treated as offline; any other failure still starts the stream,
                // without a power subscription.
                if (code == -2) {
                    String offlineText = YiCameraAppUtil.getInstance().getAppContext().getString(R.string.device_offline);
                    onFrameError(code, offlineText);
                } else {
                    if (streamWrapper != null) {
                        streamWrapper.start();
                    }
                }
            }
        });
    }

    @Override
    protected void updatePropertySpec() {
        // Spec devices start streaming here with no power check or subscription.
        if (streamWrapper != null) {
            streamWrapper.start();
        }
    }

}
