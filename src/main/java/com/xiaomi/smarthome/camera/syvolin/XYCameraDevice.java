/*
 * Drives one camera stream by posting the player's lifecycle calls as messages to a private
 * handler thread. That thread initialises the stream wrapper, then starts, pauses and resumes it,
 * and finally hands it back to its manager and quits its looper. Before streaming, doPrepare may
 * first fetch init-string and id details for the device, then requests the device password, stores
 * it on the P2PDevice and reports the outcome through the prop callback. Video frames from the
 * wrapper are queued and passed to the listener by a separate worker thread, while audio frames go
 * straight to the listener when audio is enabled. Progress goes to the listener at 20, 40 and 100
 * percent, and error codes are forwarded to it.
 */
package com.xiaomi.smarthome.camera.syvolin;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.aac.utils.DecodeAAC;
import com.tutk.IOTC.AVFrame;
import com.tutk.P2PUtils;
import com.xiaomi.cameragroup.AVFrameOther;
import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.cameragroup.lib.WorkThread;
import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.cameragroup.utils.HmacSha1;
import com.xiaomi.smarthome.camera.player.BaseDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.streamwrapper.StreamWrapperManager;
import com.xiaomi.streamwrapper.XYStreamWrapper;
import com.xiaomi.streamwrapper.XYStreamWrapperListener;
import com.syvolin.camera.sdk.P2PDevice;
import com.syvolin.log.AntsLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class XYCameraDevice extends BaseDevice implements XYStreamWrapperListener {

    /**
     * Resolution codes handed to the stream wrapper; setVideoQualitySync maps quality levels onto
     * them.
     */
    public static final int RESOLUTION_AUTO = 0;
    public static final int RESOLUTION_HIGH = 1;
    public static final int RESOLUTION_NORMAL = 2;

    public static final String MODEL = "yunyi.camera.v1";

    /**
     * Message codes for mCameraHandler; all lifecycle work runs on its single thread in the order
     * it was posted.
     */
    protected static final int MSG_NONE = 0x00;
    protected static final int MSG_INIT = 0x01;
    protected static final int MSG_CONNECT = 0x02;
    protected static final int MSG_DISCONNECT = 0x03;
    protected static final int MSG_START = 0x04;
    protected static final int MSG_STOP = 0x05;
    protected static final int MSG_PAUSE = 0x06;
    protected static final int MSG_RESUME = 0x07;
    protected static final int MSG_RELEASE = 0x08;

    private static final String SYVOLIN_TOKEN = "YOUR_SYVOLIN_TOKEN";

    private String TAG = "SyvoLinCameraDevice";


    /**
     * Receives progress, errors and frames from the handler, stream callback and decode threads;
     * it may be null, so every use checks it first.
     */
    private IXYClientListener mCameraListener;
    /**
     * Connection parameters; pwd, tnpServerString, p2pid, type and tnpLicenseDeviceKey are filled
     * in later by doPrepare's callbacks.
     */
    private final P2PDevice mP2PDevice;
    private XYStreamWrapper xyStreamWrapper;
    private String did;
    /**
     * Last requested resolution, reapplied in onConnected so a choice made before the connection
     * is up still takes effect.
     */
    private int mCurrentRes = RESOLUTION_AUTO;
    private boolean mEnableAudio = false;

    /**
     * Per-instance counter guarding P2PUtils.initial, changed only inside the synchronized
     * p2pInitial and p2pUnInitial.
     */
    private volatile int mP2PInitialRef = 0;
    protected volatile boolean mIsPlaying = false;
    /**
     * Receives the password request outcome: true when ret is 0, otherwise a failure carrying ret
     * and an empty message.
     */
    private com.xiaomi.smarthome.device.api.Callback<Boolean> prop_callback;
    private Handler mCameraHandler;

    /**
     * Handles the reply to updatePwd and is shared by both branches of doPrepare.
     */
    private CameraUtils.Callback mUpdatePwdCallback = new CameraUtils.Callback() {
        @Override
        public void onFailure(int code, String msg) {
            SmartHomeLog.e(TAG, "updatePwd onFailure: " + msg);
            Log.d("CameraWidget", "syvolin mUpdatePwdCallback error. code " + code + " msg is " + msg);
            if (mCameraListener != null) {
                mCameraListener.onError(code, msg);
            }
        }

        @Override
        public void onSuccess(JSONObject data) {
            SmartHomeLog.i(TAG, "updatePwd onSuccess: " + data);
            // A reply without "ret" reads as 0 and counts as success.
            int ret = data.optInt("ret", 0);
            // The password is stored before ret is checked, so it is written on every reply, as an
            // empty string when the field is absent.
            mP2PDevice.pwd = data.optString("password");
            if (ret == 0) {
                if (prop_callback != null) {
                    prop_callback.onSuccess(true);
                }
            } else if (ret == -1) {
                if (prop_callback != null) {
                    prop_callback.onFailure(ret, "");
                }
            } else {
                if (prop_callback != null) {
                    prop_callback.onFailure(ret, "");
                }
            }
        }
    };
    /**
     * Gate for queuing video frames, written by startVideo and stopVideo and read on the stream
     * callback thread, hence volatile.
     */
    private volatile boolean mIsVideoStarted = false;
    /**
     * Holds at most 60 frames; offer drops new frames while it is full instead of blocking the
     * stream callback thread.
     */
    private LinkedBlockingQueue<AVFrameOther> mVideoFrameQueue = new LinkedBlockingQueue<AVFrameOther>(30 * 2);
    private VideoDecodeThread mVideoDecodeThread = null;

    /**
     * Builds the device parameters and looks up the shared stream wrapper for this did,
     * registering this object as its listener. It then starts a dedicated handler thread so
     * lifecycle messages run one at a time, off the caller's thread.
     */
    public XYCameraDevice(DeviceStat deviceStat) {
        super(deviceStat);

        mP2PDevice = createP2PDevice(deviceStat);
        // The device name is appended so log lines from several cameras can be told apart.
        TAG = TAG + deviceStat.name;
        did = deviceStat.did;
        xyStreamWrapper = (XYStreamWrapper) StreamWrapperManager.getInstance().
                getStreamWrapper(did, this, 3, "");
        HandlerThread cameraHandlerThread = new HandlerThread("SyvoLinCameraDevice:" + mP2PDevice.uid);
        cameraHandlerThread.start();
        mCameraHandler = new Handler(cameraHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // MSG_STOP only pauses the stream and keeps the wrapper. Full teardown happens
                // only on MSG_RELEASE, which runs stopVideo, doStop then doRelease. MSG_CONNECT and
                // MSG_DISCONNECT fall through unhandled.
                switch (msg.what) {
                    case MSG_INIT:
                        initAntsCamera();
                        break;
                    case MSG_START:
                        doStart();
                        break;
                    case MSG_PAUSE:
                        doPause();
                        break;
                    case MSG_RESUME:
                        doResume();
                        break;
                    case MSG_STOP:
                        doPause();
                        break;
                    case MSG_RELEASE:
                        stopVideo();
                        doStop();
                        doRelease();
                        break;
                }
                // Every message, handled or not, is passed on to Handler's default handling after
                // the switch.
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Strips the did prefix, derives the id type and the local UTC offset in whole hours, and
     * builds the P2PDevice, passing the stripped id twice.
     */
    private P2PDevice createP2PDevice(DeviceStat stat) {
        String did;

        did = stat.did;
        // Only the bare id reaches checkTypeByDid; an id without the prefix passes through
        // unchanged.
        if (did.startsWith("yunyi.")) {
            did = did.substring("yunyi.".length());
        }
        // convert truncates toward zero: a +5:30 zone (19,800,000 ms) gives 5 and a -3:30 zone
        // gives -3, and the raw offset leaves out daylight saving.
        long timeOffset = TimeUnit.HOURS.convert(TimeZone.getDefault().getRawOffset(), TimeUnit.MILLISECONDS);

        String model = stat.model;
        int type = checkTypeByDid(did);
        P2PDevice p2PDeviceInfo = new P2PDevice(
                did, did,
                "", null, type, "", "", model, true,
                (int) timeOffset);
        return p2PDeviceInfo;
    }

    /**
     * Sends a signed GET for this uid's device info and hands the raw response body to listener
     * without parsing it.
     */
    private static void checkTnpDeviceInfo(String sn, com.xiaomi.smarthome.device.api.Callback<String> listener) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("uid", sn);
        // The signature covers only the string "uid=<sn>", keyed with SYVOLIN_TOKEN.
        String sign = getHmac(map, SYVOLIN_TOKEN);
        String url = "https://api.syvolin.com/v4/tnp/device_info_mi" + "?uid=" + sn + "&hmac=" + sign;
        // The url string is only logged; the request below sends uid and hmac as a parameter list
        // instead.
        AntsLog.d("url", url);
        List<KeyValuePair> list = new ArrayList<KeyValuePair>();
        list.add(new KeyValuePair("hmac", sign));
        list.add(new KeyValuePair("uid", sn));

        // The parser returns the body as is; getTnpServerString does the JSON parsing.
        SmartHomeClient.getNetworkClient().callHttpApi("", "https://api.syvolin.com/v4/tnp/device_info_mi", "GET", list, listener, new Parser<String>() {
            @Override
            public String parse(String json)
                    throws JSONException {
                return json;
            }
        });
    }

    /**
     * Joins the map entries in insertion order as key=value pairs separated by '&', then signs the
     * result with the given key. Example: {uid: "A1B2"} builds "&uid=A1B2", the leading '&' is cut
     * to give "uid=A1B2", and that string goes to HmacSha1.EnResult. An empty map signs the empty
     * string.
     */
    private static String getHmac(LinkedHashMap<String, String> map, String sign) {
        Iterator<String> iterator = null;
        String t = "";
        iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String s = iterator.next();
            t += ("&" + s + "=" + map.get(s));
        }
        t = t.length() > 0 ? t.substring(1) : t;
        return HmacSha1.EnResult(t, sign);
    }

    /**
     * Returns 2 if the id has '-' after its first character, else 0 if any letter is upper case,
     * else 1. Examples: "ab-12" gives 2, "AB12" gives 0 and "ab12" gives 1, while "-ab" skips the
     * first test because indexOf returns 0.
     */
    public static int checkTypeByDid(String did) {
        if (hasUnderline(did)) {
            return 2;

        } else {
            if (hasUpperCase(did)) {
                return 0;
            } else {
                return 1;
            }
        }

    }

    /**
     * True only for a '-' at index 1 or later; a leading '-' yields false.
     */
    private static boolean hasUnderline(String did) {
        return did.indexOf("-") > 0;
    }

    private static boolean hasUpperCase(String did) {

        for (int i = 0; i < did.length(); i++) {
            Character c = did.charAt(i);
            if (Character.isUpperCase(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs on the handler thread for MSG_INIT: it prepares the wrapper with the device parameters
     * and starts the frame worker. MSG_START is then appended behind any messages already waiting.
     */
    private void initAntsCamera() {
        SmartHomeLog.d(TAG, "initAntsCamera() ");
        if (xyStreamWrapper != null) {
            xyStreamWrapper.init(mP2PDevice);
        }
        startVideo();
        mCameraHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * Initialises the P2P layer once per instance, then starts the stream and reports 20 before
     * and 40 after; the step to 100 comes from onConnected.
     */
    private void doStart() {
        SmartHomeLog.d(TAG, "doStart() called");
        if (xyStreamWrapper == null) {
            SmartHomeLog.e(TAG, "Camera is not ready");
            return;
        }

        p2pInitial();
        if (mCameraListener != null) {
            mCameraListener.onProgress(20);
        }
        xyStreamWrapper.start();
        if (mCameraListener != null) {
            mCameraListener.onProgress(40);
        }

    }

    /**
     * Called only from MSG_RELEASE; it returns the wrapper to the manager and lowers the P2P
     * counter.
     */
    private void doStop() {
        SmartHomeLog.d(TAG, "doStop() called");
        if (xyStreamWrapper == null) {
            SmartHomeLog.e(TAG, "Camera is not ready");
            return;
        }
        mIsPlaying = false;
        if (xyStreamWrapper != null) {
            StreamWrapperManager.getInstance().releaseStreamWrapper(did, this);
        }
        p2pUnInitial();

    }

    /**
     * Shared by MSG_PAUSE and MSG_STOP; mIsPlaying is cleared after the wrapper pauses.
     */
    private void doPause() {
        SmartHomeLog.d(TAG, "doPause() called");
        if (xyStreamWrapper == null) {
            SmartHomeLog.e(TAG, "Camera is not ready");
            return;
        }
        xyStreamWrapper.pause();
        mIsPlaying = false;
    }

    /**
     * mIsPlaying is not changed here.
     */
    private void doResume() {
        SmartHomeLog.d(TAG, "doResume() called");
        if (xyStreamWrapper == null) {
            SmartHomeLog.e(TAG, "Camera is not ready");
            return;
        }
        xyStreamWrapper.resume();

    }

    /**
     * Once the looper quits, the handler thread ends and later messages are not delivered, so this
     * has to be the last step of MSG_RELEASE.
     */
    private void doRelease() {
        mCameraHandler.getLooper().quit();
    }

    /**
     * Applies and remembers the resolution only when a wrapper exists; otherwise mCurrentRes keeps
     * its old value.
     */
    private void setResolution(int resId) {
        if (xyStreamWrapper == null) {
            SmartHomeLog.w(TAG, "setResolution: device is not ready");
            return;
        }
        xyStreamWrapper.setResolution(resId);
        mCurrentRes = resId;
    }

    /**
     * Only posts MSG_INIT; the whole connect sequence runs later on the handler thread.
     */
    @Override
    public void start() {
        SmartHomeLog.d(TAG, "start: ");
        mCameraHandler.sendEmptyMessage(MSG_INIT);
    }

    @Override
    public void stop() {
        SmartHomeLog.d(TAG, "stop: ");
        mCameraHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * Clears pending messages first so a queued init, start, pause or resume cannot run after
     * teardown. It then queues the pause, stops the frame worker and queues the final release.
     */
    @Override
    public void release() {
        SmartHomeLog.d(TAG, "release() called");
        mCameraHandler.removeCallbacksAndMessages(null);
        mCameraHandler.sendEmptyMessage(MSG_STOP);
        // Runs immediately on the caller's thread, and again in MSG_RELEASE after an init that was
        // still running there.
        stopVideo();
        mCameraHandler.sendEmptyMessage(MSG_RELEASE);
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void pause() {
        SmartHomeLog.d(TAG, "pause: ");
        mCameraHandler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public void resume() {
        SmartHomeLog.d(TAG, "resume: ");
        mCameraHandler.sendEmptyMessage(MSG_RESUME);
    }

    @Override
    public void setEnableAudio(boolean enableAudio) {
        mEnableAudio = enableAudio;
    }

    /**
     * Runs on the caller's thread, not through the handler, and returns -1 when there is no
     * wrapper, else 0. Example: LOW maps to RESOLUTION_NORMAL, MAX maps to RESOLUTION_HIGH, and
     * any other value falls back to RESOLUTION_AUTO.
     */
    @Override
    public int setVideoQualitySync(CameraDevice.VideoQuality videoQuality) {
        if (xyStreamWrapper == null) {
            SmartHomeLog.w(TAG, "setVideoQuality: device is not ready");
            return -1;
        }
        int mode = RESOLUTION_AUTO;
        switch (videoQuality) {
            case MAX:
            case HIGH:
                mode = RESOLUTION_HIGH;

                break;
            case NORMAL:
            case LOW:
                mode = RESOLUTION_NORMAL;
                break;
            default:
                mode = RESOLUTION_AUTO;
                break;
        }
        setResolution(mode);
        return 0;
    }

    /**
     * Decodes one frame with the native decoder opened by doStartAudio and returns its result
     * unchanged; version is not used.
     */
    @Override
    protected int doDecodeAudioFrame(short version, byte[] audioBuffer, int audioFrameLen, byte[] audioPlayerBuffer, int audioPlayerBufferSize) {
        return DecodeAAC.nDecode(audioBuffer, audioFrameLen, audioPlayerBuffer, audioPlayerBufferSize);
    }

    /**
     * When the id type is 1 or 2 and no init string is known yet, device info is fetched first and
     * the password is requested only after that succeeds. Otherwise the password is requested
     * straight away, and a failed fetch reports onError without requesting it.
     */
    @Override
    protected void doPrepare(String pinCode) {
        SmartHomeLog.d(TAG, "doPrepare() called with: pincode = [" + pinCode + "]");
        if ((mP2PDevice.type == 2 || mP2PDevice.type == 1) && TextUtils.isEmpty(mP2PDevice.tnpServerString)) {
            getTnpServerString(mP2PDevice, new CameraUtils.Callback() {
                @Override
                public void onFailure(int code, String msg) {
                    Log.d("CameraWidget", "syvolin doPrepare error. code " + code + " msg is " + msg);
                    if (mCameraListener != null) {
                        mCameraListener.onError(code, msg);
                    }
                }

                @Override
                public void onSuccess(JSONObject data) {
                    updatePwd(pinCode, mUpdatePwdCallback);
                }
            });
        } else {
            updatePwd(pinCode, mUpdatePwdCallback);
        }
    }

    /**
     * Fetches info for device.uid; on code 20000 with both InitString and DID present, it copies
     * them into the device, forces type 2 and stores the License part before the first ':'.
     * Missing fields still report success but leave the device unchanged. A null callback returns
     * before any request is made.
     */
    private void getTnpServerString(final P2PDevice device, final CameraUtils.Callback callback) {

        if (callback == null) {
            return;
        }

        checkTnpDeviceInfo(device.uid, new com.xiaomi.smarthome.device.api.Callback<String>() {
            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }

            @Override
            public void onSuccess(String response) {

                // An empty body fails with -1 without attempting to parse it.
                if (TextUtils.isEmpty(response)) {
                    callback.onFailure(-1, "response is null");
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optInt yields 0 when "code" is absent, which takes the failure branch.
                        int code = jsonObject.optInt("code");
                        if (code == 20000) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");

                            String InitString = dataObject.optString("InitString", "");
                            String p2pId = dataObject.optString("DID", "");
                            if (!TextUtils.isEmpty(InitString) && !TextUtils.isEmpty(p2pId)) {
                                device.tnpServerString = InitString;
                                device.p2pid = p2pId;
                                device.type = 2;
                                String license = dataObject.optString("License");
                                if (!TextUtils.isEmpty(license)) {
                                    // Example: "abc:def" stores "abc"; a license without ':' is
                                    // stored whole.
                                    device.tnpLicenseDeviceKey = license.split(":")[0];
                                }
                                callback.onSuccess(dataObject);
                            } else {
                                callback.onSuccess(dataObject);
                            }
                        } else {
                            // Any other code is reported with the full response body as the
                            // message.
                            callback.onFailure(code, response);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(-1, "response parse failed");
                    }
                }
            }

        });
    }

    @Override
    protected void doStartAudio() {
        DecodeAAC.nOpen();
    }

    @Override
    protected void doStopAudio() {
        DecodeAAC.nClose();
    }

    /**
     * Sends {did, pincode} for MODEL, with the prefix ensured on did and a null pin sent as "",
     * and hands the reply to callback. A JSON build error reports -1 and sends nothing.
     */
    private void updatePwd(String pincode, CameraUtils.Callback callback) {

        String did = mP2PDevice.uid;
        // Restores the prefix that createP2PDevice stripped from uid.
        if (!did.startsWith("yunyi.")) {
            did = "yunyi." + did;
        }
        JSONObject input = new JSONObject();
        try {
            input.put("did", did);
            input.put("pincode", pincode == null ? "" : pincode);
        } catch (JSONException e) {
            SmartHomeLog.e(TAG, "updatePwd: ", e);
            if (callback != null) {
                callback.onFailure(-1, e.toString());
            }
            return;
        }
        Log.d("miotreq", "SyvoLinCamera doPrepare");
        CameraUtils.callSmartHomeApi().call(MODEL, "/home/yunyi", input, callback);
    }

    /**
     * Runs on the wrapper's callback thread; frames are queued only while the worker is started,
     * and otherwise, or when the queue is full, they are dropped.
     */
    @Override
    public void onVideoData(AVFrame avFrame) {
        AVFrameOther avFrameOther = new AVFrameOther(avFrame);
        if (mIsVideoStarted) {
            mVideoFrameQueue.offer(avFrameOther);
        }
    }

    /**
     * Reapplies the stored resolution on every connect and reports 100 percent progress.
     */
    @Override
    public void onConnected() {
        setResolution(mCurrentRes);
        if (mCameraListener != null) {
            mCameraListener.onProgress(100);
        }
    }

    /**
     * Audio skips the queue: each frame goes straight to the listener on the callback thread, and
     * nothing is delivered while audio is disabled.
     */
    @Override
    public void onAudioData(AVFrame avFrame) {
        if (!mEnableAudio) {
            return;
        }
        Log.e(TAG, "onAudioData: ");
        AVFrameOther avFrameOther = new AVFrameOther(avFrame);
        if (mCameraListener != null) {
            mCameraListener.onAudioData(avFrameOther);
        }
    }

    @Override
    public void onError(int code, String errorMsg) {
        if (mCameraListener != null) {
            mCameraListener.onError(code, errorMsg);
        }
    }

    /**
     * A disconnect reaches the listener as an error carrying its return code and an empty message.
     */
    @Override
    public void onDisConnected(int ret) {
        onError(ret, "");
    }

    @Override
    public void onAudioData(byte[] audioData, byte[] audioReserve) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onVideoData(byte[] data, byte[] videoReserve) {

    }

    public void setCameraListener(IXYClientListener l) {
        mCameraListener = l;
    }

    /**
     * Calls P2PUtils.initial only while the count is 0, then raises it to 1. Later calls, such as
     * a second doStart, only log, so the count stays at 1.
     */
    protected synchronized void p2pInitial() {
        if (mP2PInitialRef == 0) {
            SmartHomeLog.d("P2PZC", "initial  yes  " + TAG);
            P2PUtils.initial();
            mP2PInitialRef++;
        } else {
            SmartHomeLog.d("P2PZC", "initial  no  " + TAG);
        }
    }

    /**
     * Lowers the count and logs whether it reached zero; it is paired with p2pInitial through
     * doStop.
     */
    protected synchronized void p2pUnInitial() {

        mP2PInitialRef--;
        if (mP2PInitialRef == 0) {
            SmartHomeLog.d("P2PZC", "unInitial  yes  " + TAG);
        } else {
            SmartHomeLog.d("P2PZC", "unInitial  no  " + TAG);
        }
    }

    /**
     * Stores the index before applying it, so unlike setResolution the choice is kept even without
     * a wrapper and onConnected applies it later.
     */
    public void setVideoQuality(int index) {
        mCurrentRes = index;
        setResolution(index);
    }


    /**
     * A second call while started does nothing; otherwise any leftover worker is stopped before a
     * fresh one starts and the frame gate opens.
     */
    public void startVideo() {
        SmartHomeLog.d(TAG, "startVideo() mIsVideoStarted = " + mIsVideoStarted);
        if (!mIsVideoStarted) {
            if (mVideoDecodeThread != null) {
                mVideoDecodeThread.stopThreadAsyn();
                mVideoDecodeThread = null;
            }
            mVideoDecodeThread = new VideoDecodeThread();
            mVideoDecodeThread.start();
            mIsVideoStarted = true;
        }
    }


    /**
     * Stops the worker and closes the gate so onVideoData stops queuing; a repeated call only
     * clears the flag again.
     */
    public void stopVideo() {
        if (mVideoDecodeThread != null) {
            mVideoDecodeThread.stopThreadAsyn();
            mVideoDecodeThread = null;
        }
        mIsVideoStarted = false;
    }

    /**
     * Worker that moves queued video frames to the listener off the stream callback thread.
     */
    private class VideoDecodeThread extends WorkThread {

        byte[] audioPlayerBuffer;

        public VideoDecodeThread() {
            super("AudioDecodeThread");
            SmartHomeLog.e(TAG, "[thread create] " + getName());
        }

        @Override
        protected void doInitial() {
        }

        @Override
        protected void doRelease() {
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            // The size is read before take blocks for the next frame.
            int count = mVideoFrameQueue.size();
            AVFrameOther avFrameOther = mVideoFrameQueue.take();
            // drop the backlog when too many frames are queued
            if (count > 25) {
                // Example: with 30 frames queued, one is taken and delivered, and the other 29,
                // plus any that arrived meanwhile, are discarded.
                mVideoFrameQueue.clear();
            }
            if (avFrameOther != null) {
                if (mCameraListener != null) {
                    mCameraListener.onVideoData(avFrameOther);
                }
            }
            return 0;
        }
    }

    /**
     * Must be set before the password reply arrives, or the outcome is not reported.
     */
    public void setPropCallback(com.xiaomi.smarthome.device.api.Callback<Boolean> callback) {
        prop_callback = callback;
    }
}
