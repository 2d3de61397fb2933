/*
 * Base class for one camera connection, built by a static factory that picks a concrete subclass
 * from the device model string and firmware version. The base keeps the prepare and play state
 * flags, sends prepare outcomes to a PrepareListener and frames to a FrameHandler, and leaves
 * transport, codec and subscription work to subclasses. For spec-described devices, the
 * constructor turns the spec instance into a list of property reads. getSpecPropertiesFromServer
 * then runs those reads, decides the power state and continues through updatePropertySpec,
 * beginStart or updatePropertyNotSpec. Audio frames pass through a bounded queue that a worker
 * thread drains, decodes through subclass hooks and forwards as PCM bytes.
 */
package com.xiaomi.cameragroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.tutk.P2PInfoImp;
import com.xiaomi.cameragroup.lib.WorkThread;
import com.xiaomi.cameragroup.velvavio.VelvavioCameraDevice;
import com.xiaomi.cameragroup.velvavio.VelvavioCameraDeviceV4;
import com.xiaomi.cameragroup.miss.MissCameraDevice;
import com.xiaomi.cameragroup.tutk.TutkOthersCameraDevice;
import com.xiaomi.cameragroup.xiaobai.Chuangmi011CameraDevice;
import com.xiaomi.cameragroup.xiaobai.Chuangmi019CameraDevice;
import com.xiaomi.cameragroup.xiaobai.ChuangmiCameraDevice;
import com.xiaomi.cameragroup.xiaobai.Xiaobai2CameraDevice;
import com.xiaomi.cameragroup.xiaobai.Xiaobai5CameraDevice;
import com.xiaomi.cameragroup.xiaobai.XiaobaiCameraDevice;
import com.xiaomi.cameragroup.xiaofang.XiaofangCameraDF3Device;
import com.xiaomi.cameragroup.xiaofang.XiaofangCameraDevice;
import com.xiaomi.cameragroup.xiaoyi.XiaoYiCameraDevice;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.net.CameraNetApi;
import com.xiaomi.smarthome.camera.net.PluginUnSubscribeCallback;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.device.api.spec.operation.PropertyParam;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.newui.card.DeviceCardApi;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.weltelor.camera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class CameraDevice {
    private static final String TAG = "CameraDevice";
    /**
     * Subscription id for power-change pushes; unSubscribePower does nothing while it is empty and
     * clears it after a successful unsubscribe.
     */
    public String mSubId;
    protected final Device mDevice;
    protected P2PInfoImp mP2pInfo;
    protected FrameHandler mFrameHandler;
    protected PrepareListener mPrepareListener;
    protected boolean mEnableAudio = false;
    /**
     * prepare() skips while this or mIsPreparing is set; onPrepared, onPrepareError and
     * onPinCodeError each clear mIsPreparing again.
     */
    protected boolean mIsPrepared = false;
    protected boolean mIsPreparing = false;
    /**
     * Set by the first video frame after a prepare or error, and read by onAudioFrame to decide
     * whether audio is queued.
     */
    protected volatile boolean mIsPlaying = false;
    public volatile boolean mIsReleased = false;
    private volatile boolean mIsAudioStarted = false;
    /**
     * Holds at most 60 frames; onAudioFrame uses offer, so frames arriving while it is full are
     * dropped and the frame source is never blocked.
     */
    private LinkedBlockingQueue<AVFrameOther> mAudioFrameQueue = new LinkedBlockingQueue<>(60);
    private AudioDecodeThread mAudioDecodeThread = null;
    protected String mModel;
    /**
     * Cleared only when the server reports the power property as Boolean false.
     */
    public boolean mIsDevicePowerOn = true;
    public boolean mIsSpecDevice = false;
    public SpecDevice mSpecDevice;
    /**
     * Maps a spec service type name to the property type names to read, e.g. "camera-control" to
     * {"on"}; initSpecPropInfo reads only properties listed here.
     */
    protected Map<String, Set<String>> mSubSpecProperty = new HashMap<>();
    /**
     * Maps "serviceType_propertyType" to "prop.<service iid>.<property iid>"; for service iid 2
     * and property iid 1, "camera-control_on" maps to "prop.2.1".
     */
    protected Map<String, String> mSpecPropertyKeyMap = new HashMap<>();
    protected List<PropertyParam> mSpecOperation = new ArrayList<PropertyParam>();
    /**
     * Matches the key name initSpecPropInfo builds from the default subscription: "camera-control"
     * + "_" + "on".
     */
    protected String mSpecPowerPropKeyName = "camera-control_on";
    /**
     * Resolved key of the power property; set in initSpecPropInfo, or later from
     * mSpecPropertyKeyMap in the server callback, and null when the spec has no such property.
     */
    private String mSpecPowerPropKey;

    /**
     * initP2pInfo runs before mModel is set. The spec setup calls overridable methods, so a
     * subclass override runs before that subclass's own field initializers. mIsSpecDevice stays
     * false when no spec instance is found for the device's URN.
     */
    public CameraDevice(Device device) {
        mDevice = device;
        initP2pInfo();
        if (device != null) {
            this.mModel = device.getModel();
        }
        if (device != null) {
            String specUrn = device.getSpecUrn();
            mSpecDevice = MiotSpecCardManager.getInstance().getSpecInstance(specUrn);
            if (mSpecDevice != null) {
                mIsSpecDevice = true;
                initSpec();
            }
        }
    }

    /**
     * The subscription set must be filled first, because initSpecPropInfo filters services and
     * properties against it.
     */
    private void initSpec() {
        initSubScribeSpecProperty();
        initSpecPropInfo();
    }

    /**
     * The device must not be null, because its model is read directly. A missing firmware version
     * falls back to the copy registered under the same did, then to an empty string. The
     * firmware-gated check comes before any model match. In the else-if chain the first matching
     * test wins, so a model that passes several predicates gets the earliest class. Unsupported
     * models return null, and callers must handle that.
     */
    public static CameraDevice createCameraDevice(Device device) {
        String model = device.getModel();
        String fwVersion = device.getVersion();
        if (TextUtils.isEmpty(fwVersion)) {
            Device dev = DeviceManager.getInstance().getDeviceByDid(device.did);
            if (dev != null) {
                fwVersion = dev.getVersion();
            } else {
                fwVersion = "";
            }
        }
        if (MissCameraConfigManager.getInstance().isMissCameraSupported(model, fwVersion)) {
            return new MissCameraDevice(device);
        }

        SmartHomeLog.d("CameraDevice", "createCameraDevice: model = " + model + " device " + device.getDid());

        // Prefix match, so every model under this namespace takes this branch.
        if (model.startsWith("yunyi.camera.")) {
            return new XiaoYiCameraDevice(device);
        }

        else if (DeviceModelManager.getInstance().isChuangmiPro(model)) {
            return new XiaobaiCameraDevice(device);
        }

        else if ("chuangmi.camera.v2".equals(model)) {
            return new Xiaobai2CameraDevice(device);
        }

        else if ("chuangmi.camera.v5".equals(model)) {
            return new Xiaobai5CameraDevice(device);
        }

        else if (DeviceModelManager.getInstance().isChuangmiCommon(model)) {
            return new ChuangmiCameraDevice(device);
        }

        else if (DeviceModelManager.getInstance().isChuangmi019SeriesDevice(model)) {
            return new Chuangmi019CameraDevice(device);
        }

        else if ("chuangmi.camera.ipc009".equals(model)) {
            return new VelvavioCameraDeviceV4(device);
        }

        else if ("velvavio.camera.v1".equals(model) || "velvavio.camera.v3".equals(model)) {
            return new VelvavioCameraDevice(device);
        }

        else if ("isa.camera.isc5".equals(model) || DeviceModelManager.getInstance().isHualaiQF(model)) {
            return new XiaofangCameraDevice(device);
        }

        else if (DeviceModelManager.getInstance().isHualaiCamera(model)) {
            return new XiaofangCameraDF3Device(device);
        }

        else if (DeviceModelManager.getInstance().isChuangmiGateway(model)) {
            return new Chuangmi011CameraDevice(device);
        }
        else if (DeviceModelManager.getInstance().isLvmiCamera(model)) {

            // This model family and the two that follow all share the same generic device class.
            return new TutkOthersCameraDevice(device);
        }
        else if (DeviceModelManager.getInstance().isHongShiCamera(model)) {
            return new TutkOthersCameraDevice(device);
        }

        else if (DeviceModelManager.getInstance().isMMGGCamera(model)) {
            return new TutkOthersCameraDevice(device);
        }

        else {
            SmartHomeLog.d("CameraDevice", "Unspported device mode: " + model);
            return null;
        }
    }

    public Device getDevice() {
        return mDevice;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void resume();

    public abstract void pause();

    public abstract void release();

    public abstract void setVideoQuality(VideoQuality quality);

    /**
     * Value string meaning "on": spec devices use a Boolean literal, other devices use the word
     * "on".
     */
    protected String getOnParam() {
        if (mIsSpecDevice) {
            return "true";
        }
        return "on";
    }

    /**
     * Property name for power: the resolved "prop.x.y" key for spec devices (null if unresolved),
     * otherwise the plain name "power".
     */
    protected String getPowerPropParam() {
        if (mIsSpecDevice) {
            return mSpecPowerPropKey;
        }
        return "power";
    }

    public abstract int setVideoQualitySync(VideoQuality returnDefinitionType);

    protected abstract void updatePropertySpec();

    protected abstract void updatePropertyNotSpec();

    /**
     * Rebuilds the spec tables lazily when the key is still empty; this needs mSpecDevice to be
     * non-null.
     */
    public String getSpecPowerPropKey() {
        if (TextUtils.isEmpty(mSpecPowerPropKey)) {
            initSpec();
        }
        return mSpecPowerPropKey;
    }

    /**
     * isFromNoSpec chooses the fallback. When false, the device is demoted to non-spec and
     * updatePropertyNotSpec runs. When true, beginStart runs directly. The same fallback applies
     * when there is no spec or no reads, when the request fails, when the power property is
     * missing from the results, or when its value is not a Boolean.
     */
    public void getSpecPropertiesFromServer(final boolean isFromNoSpec) {
        if (mSpecDevice == null || mSpecOperation.size() == 0) {
            if (!isFromNoSpec) {
                mIsSpecDevice = false;
                updatePropertyNotSpec();
            } else {
                beginStart();
            }

            return;
        }

        DeviceCardApi.getDeviceSpecProp(YiCameraAppUtil.getInstance().getAppContext(), mSpecOperation, new AsyncCallback<List<PropertyParam>, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                Log.d(TAG, "onFailure: " + error);
                if (!isFromNoSpec) {
                    mIsSpecDevice = false;
                    updatePropertyNotSpec();
                } else {
                    beginStart();
                }
            }

            @Override
            public void onSuccess(List<PropertyParam> propertyParams) {
                Log.d(TAG, "onSuccess: " + propertyParams);
                // Only the first result whose key equals the power key is acted on; the method
                // returns right after handling it.
                for (PropertyParam property : propertyParams) {
                    // Resolves the power key from the map if initSpecPropInfo did not set it.
                    if (TextUtils.isEmpty(mSpecPowerPropKey)) {
                        mSpecPowerPropKey = mSpecPropertyKeyMap.get(mSpecPowerPropKeyName);
                    }
                    // Same key format as initSpecPropInfo, e.g. siid 2 and piid 1 give "prop.2.1".
                    String key = "prop." + property.getSiid() + "." + property.getPiid();
                    if (TextUtils.equals(mSpecPowerPropKey, key)) {
                        if (property.getValue() instanceof Boolean && ((boolean) property.getValue())) {
                            updatePropertySpec();
                        } else if (property.getValue() instanceof Boolean && (!(boolean) property.getValue())) {
                            //关机
                            mIsDevicePowerOn = false;
                            // Error -999 reports power-off to the frame handler; onFrameError also
                            // clears mIsPlaying.
                            onFrameError(-999, YiCameraAppUtil.getInstance().getCameraPowerOffTips(mModel));
                            //显示浮窗的提示
                            CameraPipWindowManager.getInstance().showErrorMessageFromCameraActivity(YiCameraAppUtil.getInstance().getCameraPowerOffTips(mModel));
                        } else {
                            if (!isFromNoSpec) {
                                mIsSpecDevice = false;
                                updatePropertyNotSpec();
                            } else {
                                beginStart();
                            }
                        }
                        // Runs whichever branch matched, so later power changes are pushed to this
                        // device.
                        subscribePowerChangeListener();
                        return;
                    }
                }
                if (!isFromNoSpec) {
                    mIsSpecDevice = false;
                    updatePropertyNotSpec();
                } else {
                    beginStart();
                }
            }
        });
    }

    /**
     * Leaves mP2pInfo null when there is no device; model, did and online state are copied once,
     * at construction.
     */
    protected void initP2pInfo() {
        if (mDevice != null) {
            this.mP2pInfo = new P2PInfoImp();
            mP2pInfo.setModel(mDevice.model);
            mP2pInfo.setDid(mDevice.did);
            mP2pInfo.setOnLine(mDevice.isOnline);
        }
    }

    /**
     * For each spec service whose type name is in mSubSpecProperty, each property whose type name
     * is subscribed adds a read param and a key-map entry. For example, service iid 2
     * "camera-control" with property iid 1 "on" adds PropertyParam(did, 2, 1), maps
     * "camera-control_on" to "prop.2.1", and sets mSpecPowerPropKey because the name matches.
     */
    protected void initSpecPropInfo() {
        //动态获取本摄像头支持的属性列表，生成所需params
        Map<Integer, SpecService> services = mSpecDevice.getServices();
        for (Map.Entry<Integer, SpecService> entry : services.entrySet()) {
            SpecService specService = entry.getValue();
            if (specService == null) {
                continue;
            }
            String typeName = specService.getTypeName();
            if (!mSubSpecProperty.containsKey(typeName)) {
                continue;
            }
            Set<String> subProperties = mSubSpecProperty.get(typeName);
            for (Map.Entry<Integer, SpecProperty> entry1 : entry.getValue().getProperties
                    ().entrySet()) {
                String propertyName = entry1.getValue().getPropertyDefinition().getTypeName();
                if (subProperties.contains(propertyName)) {

                    PropertyParam param = new PropertyParam(mDevice.did, entry.getValue().getIid(),
                            entry1.getValue().getIid());
                    mSpecOperation.add(param);


                    String keyNameString = typeName + "_" + propertyName;
                    String key = "prop." + entry.getValue().getIid() + "." + entry1.getValue()
                            .getIid();
                    if (TextUtils.equals(keyNameString, mSpecPowerPropKeyName)) {
                        mSpecPowerPropKey = key;
                    }
                    mSpecPropertyKeyMap.put(keyNameString, key);
                }
            }
        }
    }

    public abstract void setEnableAudio(boolean enabled);

    /**
     * By default only camera-control/on is requested, which is the property the power key name
     * refers to; subclasses can add entries to read more properties.
     */
    protected void initSubScribeSpecProperty() {
        Set<String> set = new HashSet<>();
        set.add("on");
        mSubSpecProperty.put("camera-control", set);
    }

    protected abstract void beginStart();

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * 是否准备好
     */
    public boolean isReady() {
        // Also true when the picture-in-picture switch is open for this did, so prepare() skips in
        // that case too.
        return mIsPrepared || CameraPipWindowManager.getInstance().isCameraPipSwitchOpen(mDevice
                .did);
    }

    /**
     * 设置播放回调
     */
    public void setFrameHandler(FrameHandler callback) {
        mFrameHandler = callback;
    }

    public void setPrepareListener(PrepareListener listener) {
        mPrepareListener = listener;
    }

    /**
     * Does nothing while audio is already started; any leftover thread is stopped before a new one
     * is created.
     */
    public void startAudio() {
        if (mIsAudioStarted) {
            return;
        }

        if (mAudioDecodeThread != null) {
            mAudioDecodeThread.stopThreadAsyn();
            mAudioDecodeThread = null;
        }
        mAudioDecodeThread = new AudioDecodeThread();
        mAudioDecodeThread.start();
        mIsAudioStarted = true;
    }

    /**
     * The frame queue is not cleared here, so frames left in it are decoded by the next thread
     * that startAudio creates.
     */
    public void stopAudio() {
        if (mAudioDecodeThread != null) {
            mAudioDecodeThread.stopThreadAsyn();
            mAudioDecodeThread = null;
        }
        mIsAudioStarted = false;
    }

    /**
     * The extra argument is only accepted, not passed on; the listener receives a generic
     * localized connect-error text. Both flags are cleared so prepare() can run again.
     */
    protected void onPrepareError(int error, String extra) {
        SmartHomeLog.e(TAG, "onPrepareError: " + error);
        String errorDesc = YiCameraAppUtil.getInstance().getAppContext().getString(R.string.connect_error);
        mIsPreparing = false;
        mIsPrepared = false;
        SmartHomeLog.d(TAG, "meet error try to retry");
        if (mPrepareListener != null) {
            mPrepareListener.onPrepareError(this, error, errorDesc);
        }
    }

    protected void onPrepared() {
        SmartHomeLog.d(TAG, "onPrepared: ");
        mIsPreparing = false;
        mIsPrepared = true;
        if (mPrepareListener != null) {
            mPrepareListener.onPrepared(this);
        }
    }

    /**
     * Leaves mIsPrepared as it was; only the in-progress flag is cleared.
     */
    protected void onPinCodeError() {
        SmartHomeLog.d(TAG, "onPinCodeError: ");
        mIsPreparing = false;
        if (mPrepareListener != null) {
            mPrepareListener.onPinCodeError(this);
        }
    }

    /**
     * Only error -20009 clears the prepare state, so a later prepare() reconnects; for other codes
     * the device stays prepared and only playback stops.
     */
    protected void onFrameError(int error, String extra) {
        SmartHomeLog.d(TAG, "onFrameError: error = " + error + " msg = " + extra);
        mIsPlaying = false;
        if (error == -20009) {
            mIsPreparing = false;
            mIsPrepared = false;
        }
        if (mFrameHandler != null) {
            mFrameHandler.onPlayError(error, extra);
        }
    }

    /**
     * Frames are dropped unless playback and audio are both running, and also when 60 frames are
     * already queued.
     */
    protected void onAudioFrame(AVFrameOther frame) {
        if (mIsPlaying && mIsAudioStarted) {
            mAudioFrameQueue.offer(frame);
        }
    }

    /**
     * The first frame after mIsPlaying was cleared fires onStartPlay once, then every frame is
     * forwarded.
     */
    protected void onVideoFrame(AVFrameOther frame) {
        if (!mIsPlaying) {
            if (mFrameHandler != null) {
                mFrameHandler.onStartPlay();
            }
            mIsPlaying = true;
        }
        if (mFrameHandler != null) {
            mFrameHandler.onVideoFrame(frame);
        }
    }

    public abstract void subscribePowerChangeListener();

    /**
     * The power property is sent with a "prop." prefix unless it already has one: "power" becomes
     * "prop.power", while "prop.2.1" is sent unchanged. On failure mSubId is kept, so the call can
     * be repeated.
     */
    public void unSubscribePower(boolean isOffLine, String mDid) {
        if (TextUtils.isEmpty(mSubId)) {
            return;
        }
        Log.i(TAG, "subscribePowerChangeListener");
        String prop = getPowerPropParam();
        List<String> params = new ArrayList<>();
        params.add(prop != null && prop.startsWith("prop.") ? prop : "prop." + prop);
        CameraNetApi.getInstance().unsubscribeDeviceV2(mDid, 0, params, mSubId, new PluginUnSubscribeCallback() {
            @Override
            public void onSuccess() {
                mSubId = "";
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        });

    }

    /**
     * mIsPlaying is cleared so the next video frame fires onStartPlay again; the subclass's
     * doPrepare must end in onPrepared, onPrepareError or onPinCodeError, or mIsPreparing stays
     * set.
     */
    public void prepare(String pincode) {
        SmartHomeLog.d(TAG, "prepareDevice() called with: pincode = [" + pincode + "]");
        if (isReady() || mIsPreparing) {
            SmartHomeLog.w(TAG, "prepare: already prepared, skip");
            return;
        }
        mIsPlaying = false;
        mIsPreparing = true;
        doPrepare(pincode);
    }

    protected abstract void doPrepare(String pincode);

    /**
     * Default is no loading image; subclasses return their own.
     */
    public Drawable getLoadingDrawable(Context context) {
        return null;
    }

    public int getWatermarkRes() {
        return 0;
    }

    protected abstract int doDecodeAudioFrame(short codecID, byte[] buffIn, int dwReadSize, byte[] pcm, int pcmSize);

    protected abstract void doStartAudio();

    protected abstract void doStopAudio();

    /**
     * Default PCM rate in Hz; subclasses whose codecs use another rate override it.
     */
    public int getAudioSampleRate() {
        return 16000;
    }


    /**
     * doInitial allocates a 10 KiB decode buffer and calls doStartAudio; doRelease drops the
     * buffer and calls doStopAudio.
     */
    private class AudioDecodeThread extends WorkThread {
        byte[] audioPlayerBuffer;

        public AudioDecodeThread() {
            super("AudioDecodeThread");
            SmartHomeLog.e("thread", "[thread create] " + getName());
        }

        @Override
        protected void doInitial() {
            audioPlayerBuffer = new byte[1024 * 10];
            doStartAudio();
        }

        @Override
        protected void doRelease() {
            audioPlayerBuffer = null;
            doStopAudio();
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            // The size is read before take, so a backlog of more than 25 is discarded after one
            // frame is taken: with 30 queued, one is decoded and 29 are dropped, which bounds
            // audio delay.
            int audioQueueCnt = mAudioFrameQueue.size();
            // Blocks until a frame arrives.
            AVFrameOther audioFrameData = mAudioFrameQueue.take();
            if (audioQueueCnt > 25) {
                mAudioFrameQueue.clear();
            }
            if (audioFrameData != null && mIsRunning) {
                // The decoder writes into the shared buffer up to its length, and a positive
                // result is the PCM byte count. The bytes are copied into a new array because the
                // buffer is reused for the next frame.
                final int ret = doDecodeAudioFrame(audioFrameData.getCodecId(), audioFrameData.frmData, audioFrameData.getFrmSize(), audioPlayerBuffer, audioPlayerBuffer.length);
                if ((ret > 0) && mIsRunning) {
                    byte[] audioFrameDecoded = new byte[ret];
                    System.arraycopy(audioPlayerBuffer, 0, audioFrameDecoded, 0, ret);
                    if (mFrameHandler != null) {
                        mFrameHandler.onAudioFrame(audioFrameDecoded, audioFrameData.getTimeStamp());
                    }
                } else if (mIsRunning) {
                    SmartHomeLog.e(TAG, "decode audio error");
                }
            }
            return 0;
        }
    }

    public enum VideoQuality {
        AUTO, MAX, HIGH, NORMAL, LOW
    }

    public interface PrepareListener {
        void onStartPrepare(CameraDevice camera);

        void onPrepared(CameraDevice camera);

        void onPinCodeError(CameraDevice camera);

        void onPrepareError(CameraDevice camera, int error, String extra);

    }

    public interface FrameHandler {
        void onStartPlay();

        void onProgress(int progress);

        void onPlayError(int error, String extra);

        void onVideoFrame(AVFrameOther avFrame);

        void onAudioFrame(byte[] data, long timeStamp);
    }

    public interface OpCallback<T> {
        void onFailure();

        void onSucceed(T t);
    }
}
