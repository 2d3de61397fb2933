/*
 * Manages a single peer-to-peer camera session. A connect request is queued on a background event
 * thread, which gets a session id, connects by UID, opens an AV client channel with the stored key
 * and sends start-stream control commands. On success it spawns video and audio receive threads.
 * Their frames, decrypted when a share key exists, pass through per-media handler threads to the
 * listener. Talkback opens a second channel as an AV server, and a stream-out thread drains the
 * recorder's encoded frames onto it; custom audio files can be fed into that recorder. Results
 * reach the listener on the main thread as P2PClientHandler messages, while mConnectStatus, shared
 * by all threads, decides when the receive loops stop.
 */
package com.xiaomi.smarthome.camera.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tutk.IOTC.Packet;
import com.tutk.IOTC.St_SInfo;
import com.tutk.P2PInfoImp;
import com.tutk.P2PUtils;
import com.xiaomi.cameragroup.utils.DecryptUtil;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.audio.AudioEngine;
import com.xiaomi.smarthome.camera.tutk.AudioResp;
import com.xiaomi.smarthome.camera.tutk.IOTCWrapper;
import com.xiaomi.smarthome.camera.tutk.P2PClientListener;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PClient {

    public static final String TAG = "P2PClient";

    public final static int TIME_OUT_INTERVAL_20 = 1000 * 10;
    /**
     * Delay of 3000 ms after which a Loock cateye connect attempt posts MSG_CONNECT_TIME_OUT,
     * unless onProgress reaches 30 first and cancels it.
     */
    public final static int TIME_OUT_INTERVAL_3 = 1000 * 3;

    /**
     * Attempt count for the avClientStart2 and avServStart loops: with retry starting at 0,
     * "retry++ < MAX_RETRY" holds for 0, 1 and 2, so each loop tries at most three times.
     */
    public static final int MAX_RETRY = 3;

    /**
     * More than 8 lost-frame reports inside one 1000 ms window raise
     * MSG_LOSE_VIDEO_FRAME_THRESHOLD.
     */
    private final int LOSE_FRAME_THRESHOLD = 8;

    /**
     * Lazily created by getInstance; every caller shares this one session, listener and set of
     * threads.
     */
    private static P2PClient instance;

    /**
     * Serialises doConnect, doDisconnect, doStartSpeaker, doStopSpeaker and doStartAudioPlayer,
     * all of which run on the event thread.
     */
    private final Object mConnectLock = new Object();

    /**
     * Bound to the main looper, so listener callbacks posted here run on the main thread; it also
     * carries the delayed cateye timeout.
     */
    private final P2PClientHandler mHandler;

    /**
     * Created lazily by connect() on a "Connect" HandlerThread; doDisconnect quits it and nulls
     * both fields only when no MSG_CONNECT is waiting.
     */
    private EventHandler mEventHandler;
    private HandlerThread mEventThread;

    /**
     * Created for each successful connect and quit in doDisconnect; the receive threads check
     * these handlers for null before posting frames.
     */
    private VideoRenderingHandler mVideoRenderingHandler;
    private HandlerThread mVideoRenderingThread;

    private AudioRenderingHandler mAudioRenderingHandler;
    private HandlerThread mAudioRenderingThread;

    /**
     * Set by connect() and cleared by disconnect() on the caller's thread; doConnect rechecks it
     * between its blocking steps so that a disconnect issued mid-connect abandons the attempt.
     */
    private boolean mWillConnect;

    private String mUid = "";
    /**
     * -1 means no open session; the stop and speaker methods act only when it is >= 0.
     */
    private int mSid = -1;
    /**
     * -1 means no AV client channel; it is set only after avClientStart2 succeeds and is reset by
     * stopAvIndex.
     */
    private int mAvIndex = -1;
    private long mTimeoutSeconds = 10;

    /**
     * Must have been supplied through updateInfo before doConnect runs, because doConnect and the
     * receive threads dereference it without a null check.
     */
    private P2PInfoImp mPwdKey;

    /**
     * Moves Idle → Connecting → Connected, or back to Idle on failure; disconnect paths set
     * Disconnected. Both receive loops run only while it equals Connected.
     */
    private ConnectStatus mConnectStatus = ConnectStatus.ConnectStatusIdle;


    /**
     * When true, each MSG_CONNECT arms a 3 s connect timeout, which onProgress cancels once
     * progress reaches 30.
     */
    public boolean isLoockCateye = false;
    /**
     * Only one listener is held; every handler drops its message while this is null.
     */
    private P2PClientListener listener = null;

    /**
     * The running custom-audio sender. A replacement is started before the old thread has exited,
     * which is why mCustomAudioSenders counts the live senders under mCustomAudioLock.
     */
    private SendCustomAudioThread mCurSendCustomAudioThread;
    private final Object mCustomAudioLock = new Object();
    private int mCustomAudioSenders;

    /**
     * Set by updateInfo when the password or remote key changes and cleared after each
     * avClientStart2 call; while a connect is in progress it makes connect() queue a disconnect
     * followed by a reconnect.
     */
    private volatile boolean pwdChange = false;
    /**
     * frameLoseCount and lastBeginCalculateLoseFrameTime together describe the current 1 s
     * loss-counting window.
     */
    private int frameLoseCount;
    private long lastBeginCalculateLoseFrameTime;

    /**
     * Called only from the video thread on a lost-frame result. A call within 1000 ms of the
     * window start increments the count. The first call after that checks the count, posts the
     * threshold message if it exceeds 8, and opens a new window at zero without counting itself.
     * Example: the window starts at t=0 and nine losses arrive before t=1000, so count=9; a loss
     * at t=1050 posts the message and resets.
     */
    private void calculateFrameLoseRate() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastBeginCalculateLoseFrameTime > 1000) {
            if (frameLoseCount > LOSE_FRAME_THRESHOLD) {
                mHandler.sendEmptyMessage(MSG_LOSE_VIDEO_FRAME_THRESHOLD);
            }
            lastBeginCalculateLoseFrameTime = curTime;
            frameLoseCount = 0;
        } else {
            frameLoseCount += 1;
        }
    }

    public void setP2PClientListener(P2PClientListener listener) {
        this.listener = listener;
    }

    public void unRegisterListener(P2PClientListener listener) {
    }

    /**
     * isConnecting() treats Connecting and Connected alike, so connect() ignores a second request
     * in either state.
     */
    public enum ConnectStatus {
        ConnectStatusIdle,
        ConnectStatusConnecting,
        ConnectStatusConnected,
        ConnectStatusDisconnected;
    }

    /**
     * setVoiceChangeChoose passes ordinal() to the transformer, so the constant order fixes the
     * type numbers: ORIGINAL=0, CLOWN=1, UNCLE=2, NULL=3.
     */
    public enum VoiceChangeChoice {
        ORIGINAL,
        CLOWN,
        UNCLE,
        NULL;
    }

    /**
     * Optional. When it is set, audio frames are played through it and the audio player messages
     * start and stop it.
     */
    private AudioEngine mAudioEngine;

    /**
     * Codes 0–5 are handled by EventHandler, 8 and 9 by the rendering handlers, and the rest by
     * P2PClientHandler on the main thread.
     */
    private final static int MSG_CONNECT = 0;
    private final static int MSG_DISCONNECT = 1;
    private final static int MSG_START_SPEAKER = 2;
    private final static int MSG_STOP_SPEAKER = 3;
    private final static int MSG_START_AUDIO_PLAYER = 4;
    private final static int MSG_STOP_AUDIO_PLAYER = 5;
    private final static int MSG_CONNECT_FAIL = 6;
    private final static int MSG_CONNECT_SUCCESS = 7;
    private final static int MSG_VIDEO_FRAME = 8;
    private final static int MSG_AUDIO_FRAME = 9;
    private final static int MSG_START_SPEAKER_FAIL = 10;
    private final static int MSG_START_SPEAKER_SUCCESS = 11;
    private final static int MSG_LOSE_VIDEO_FRAME_THRESHOLD = 12;
    private final static int MSG_CONNECT_TIME_OUT = 13;
    private final static int MSG_CONNECT_CLOSE_BY_REMOTE = 14;
    private final static int MSG_INIT_CONNECT_TIME_OUT = 15;
    private final static int MSG_DISCONNECT_SUCCESS = 16;
    private final static int MSG_CONNECT_AVBLOCK_TIME_OUT = 17;

    /**
     * Talkback counterpart of mWillConnect: startSpeaker and stopSpeaker set it at once, and
     * doStartSpeaker rechecks it so that a stop queued behind a start cancels the start.
     */
    private boolean mWillStartSpeaker;
    private boolean mWillStartAudioPlayer;
    private boolean mIsIOTCInited;
    private boolean mIsAvInited;

    /**
     * Shared between the event thread and ThreadStreamOut; the attach and detach helpers write its
     * fields under its lock.
     */
    private final AVSpeakerClient mSpeakerClient;

    /**
     * mPeriodInMillis, mTotalByteInPeriod and mLastCalTime form the throughput window used by
     * calculateNetSpeed.
     */
    private int mPeriodInMillis = 1000;
    private long mTotalByteInPeriod;
    private long mLastCalTime;
    /**
     * Records 8000 Hz mono 16-bit PCM encoded as G.711 mu-law. ThreadStreamOut drains its encoded
     * frames, and SendCustomAudioThread injects file audio into it.
     */
    private final P2PAudioRecord mP2PAudioRecord;
    private SimpleSoundTransformer mSoundTransformer;

    private void initIOTC() {
        if (!mIsIOTCInited) {
            mIsIOTCInited = true;
            int ret = IOTCWrapper.IOTC_Initialize2(0);
            Log.d(TAG, "IOTCWrapper.IOTC_Initialize2(0) ret = " + ret);
        }
    }

    private void deInitIOTC() {
        if (mIsIOTCInited) {
            mIsIOTCInited = false;
            int ret = IOTCWrapper.IOTC_DeInitialize();
            Log.d(TAG, "IOTCWrapper.IOTC_DeInitialize() ret = " + ret);
        }
    }

    private void initAv() {
        if (!mIsAvInited) {
            mIsAvInited = true;
            int ret = IOTCWrapper.avInitialize(3);
            Log.d(TAG, "IOTCWrapper.avInitialize(3) ret = " + ret);
        }
    }

    private void deInitAv() {
        if (mIsAvInited) {
            mIsAvInited = false;
            int ret = IOTCWrapper.avDeInitialize();
            Log.d(TAG, "IOTCWrapper.avDeInitialize() ret = " + ret);
        }
    }

    private void initAPIs() {
        if (!mBInitAPIs) {
            mBInitAPIs = true;
            initIOTC();
            initAv();
        }
    }

    private void deInitAPIs() {
        if (mBInitAPIs) {
            mBInitAPIs = false;
            deInitAv();
            deInitIOTC();
        }
    }

    /**
     * Closes the AV channel before the session, so the stop-stream commands on mAvIndex still go
     * over the open session.
     */
    private void stopAllAndDeInit() {
        long start = System.currentTimeMillis();
        Log.e(TAG, "stopAllAndDeInit");
        stopAvIndex();
        stopSessionAndDeinit();
        Log.e(TAG, "stopAllAndDeInit cost =-> %s" + (System.currentTimeMillis() - start));
    }

    private void stopSessionAndDeinit() {
        stopSession();
    }

    /**
     * Tells the camera to stop streaming and ignores the result, then stops the client channel.
     * Resetting to -1 makes repeat calls do nothing.
     */
    private void stopAvIndex() {
        Log.d(TAG, "stopAvIndex mAvIndex: " + mAvIndex);
        if (mAvIndex >= 0) {
            stopIpcamStream(mAvIndex);

            IOTCWrapper.avClientStop(mAvIndex);
            Log.d(TAG, "avClientStop OK...");
            mAvIndex = -1;
        }
    }

    /**
     * Exits and stops the sid before closing it, then resets mSid to -1 so that later calls skip
     * the session.
     */
    private void stopSession() {
        Log.d(TAG, "stopSession mSid: " + mSid);
        if (mSid >= 0) {
            IOTCWrapper.avClientExit(mSid, 0);
            IOTCWrapper.IOTC_Connect_Stop_BySID(mSid);
            IOTCWrapper.IOTC_Session_Close(mSid);
            Log.d(TAG, "IOTC_Session_Close OK...");
            mSid = -1;
        }
    }

    /**
     * Publishes the server channel index and enables sending together under the lock;
     * ThreadStreamOut sends only while avIndex >= 0 and enableAudio is true.
     */
    private void setup_client_to_speaker(int avIndex) {
        synchronized (mSpeakerClient.lock) {
            mSpeakerClient.avIndex = avIndex;
            mSpeakerClient.enableAudio = true;
        }
    }

    /**
     * Detaches talkback. ThreadStreamOut keeps running and discards frames until bInSpeaker turns
     * false.
     */
    private void un_setup_client_from_speaker() {
        synchronized (mSpeakerClient.lock) {
            mSpeakerClient.avIndex = -1;
            mSpeakerClient.speakerChID = -1;
            mSpeakerClient.enableAudio = false;
        }
    }

    /**
     * doConnect reports milestones 0, 5, 10, 20, 30, 40, 70 and 90, or 100 on a repeat request. It
     * runs on the event thread, so listener.onProgress is called there rather than on the main
     * thread.
     */
    private void onProgress(int progress) {

        if (progress >= 30 && isLoockCateye) {
            mHandler.removeMessages(MSG_CONNECT_TIME_OUT);
        }
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    /**
     * Sends the channel id as a 4-byte little-endian int with IO control 848. It returns false
     * when no AV channel exists or when the send returns a negative code.
     */
    public boolean notifyClientSpeakerStart(int speakerChID) {
        if (mAvIndex < 0) {
            return false;
        }
        byte[] data = Packet.intToByteArray_Little(speakerChID);
        int ret = IOTCWrapper.avSendIOCtrl(mAvIndex, 848, data, data.length);
        if (ret < 0) {
            Log.d(TAG, "notifyClientSpeakerStart avSendIOCtrl() failed ret = " + ret);
            return false;
        } else {
            Log.d(TAG, "notifyClientSpeakerStart avSendIOCtrl() ret = " + ret);
            return true;
        }
    }

    /**
     * Same as the start notice but with control 849, and it also refuses a negative channel id, as
     * seen before a channel is allocated.
     */
    public boolean notifyClientSpeakerStop(int speakerChID) {
        if ((mAvIndex < 0) || (speakerChID < 0)) {
            return false;
        }
        byte[] data = Packet.intToByteArray_Little(speakerChID);
        int ret = IOTCWrapper.avSendIOCtrl(mAvIndex, 849, data, data.length);
        if (ret < 0) {
            Log.d(TAG, "notifyClientSpeakerStop avSendIOCtrl() failed ret = " + ret);
            return false;
        } else {
            Log.d(TAG, "notifyClientSpeakerStop avSendIOCtrl() ret = " + ret);
            return true;
        }
    }

    /**
     * True from a successful doStartSpeaker until doStopSpeaker runs; it bounds the
     * ThreadStreamOut loop and the custom-audio loop and gates sendCustomAudio.
     */
    private boolean bInSpeaker = false;

    /**
     * Polls the recorder's encoded-frame queue, pausing 100 ms whenever it is empty. Each frame is
     * sent with a frame-info header built from its codec id and flags. On -20016 or -20015 (logged
     * elsewhere as remote timeout and close by remote) or -14, talkback is detached, and the loop
     * carries on discarding frames until bInSpeaker goes false.
     */
    private class ThreadStreamOut implements Runnable {

        @Override
        public void run() {
            try {
                while (bInSpeaker) {
                    AVFrame avFrame = mP2PAudioRecord.removeFirstEncodeFrame();

                    if (avFrame != null) {
                        Log.d(TAG, "avFrame frameNo = " + avFrame.getFrmNo() + " frameSize = " + avFrame.getFrmSize());
                        // Frames dequeued while detached are dropped, not requeued.
                        if ((mSpeakerClient.avIndex >= 0) && (mSpeakerClient.enableAudio)) {

                            byte[] frameInfo = AVFrame.FrameInfo.parseContent(avFrame.getCodecId(), avFrame.getFlags());
                            int rc = IOTCWrapper.avSendAudioData(mSpeakerClient.avIndex, avFrame.frmData, avFrame.getFrmSize(), frameInfo, frameInfo.length);
                            Log.d(TAG, "IOTCWrapper.avSendAudioData avIndex = " + mSpeakerClient.avIndex + " rc = " + rc);
                            if (rc == -20016) {
                                un_setup_client_from_speaker();
                            } else if (rc == -20015) {
                                un_setup_client_from_speaker();
                            } else if (rc == -14) {
                                un_setup_client_from_speaker();
                            }
                        }
                    } else {
                        CommApis.SleepMS(100);
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            } finally {
                Log.d(TAG, Thread.currentThread().getName() + " End");
            }
        }
    }

    /**
     * Runs on the main looper. Besides forwarding events, MSG_INIT_CONNECT_TIME_OUT and
     * MSG_CONNECT_AVBLOCK_TIME_OUT reset the connect state, and MSG_START_SPEAKER_FAIL detaches
     * talkback.
     */
    private class P2PClientHandler extends Handler {

        public P2PClientHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("P2PClient", "P2PClientHandler msg = " + msg.what);
            // Without a listener the message is discarded here, including the cases that change
            // connection or speaker state.
            if (listener == null) {
                Log.d("P2PClient", "listener is null");
                return;
            }
            P2PClientListener cB = listener;
            try {
                if (cB != null) {
                    switch (msg.what) {
                        case MSG_CONNECT_SUCCESS:
                            cB.onConnectSuccess();
                            break;
                        case MSG_CONNECT_FAIL:
                            cB.onConnectFail(msg.arg1);
                            break;
                        case MSG_CONNECT_TIME_OUT:
                            cB.onConnectTimeOut();
                            break;
                        case MSG_INIT_CONNECT_TIME_OUT:
                            // Only exits and stops the sid; mSid keeps its value, so a later
                            // stopSession still closes it.
                            if (mSid >= 0) {
                                IOTCWrapper.avClientExit(mSid, 0);
                                IOTCWrapper.IOTC_Connect_Stop_BySID(mSid);
                            }
                            mConnectStatus = ConnectStatus.ConnectStatusIdle;
                            Log.e("Feng", "MSG_INIT_CONNECT_TIME_OUT");
                            cB.onInitConnectTimeOut();
                            break;

                        case MSG_LOSE_VIDEO_FRAME_THRESHOLD:
                            cB.onLoseVideoFrameThreshold();
                            break;

                        case MSG_CONNECT_CLOSE_BY_REMOTE:
                            cB.onConnectCloseByRemote();
                            break;

                        case MSG_CONNECT_AVBLOCK_TIME_OUT:
                            // Closes the session from the main thread and sets Idle, so the next
                            // connect() sees no connection and queues MSG_CONNECT.
                            stopSessionAndDeinit();
                            mConnectStatus = ConnectStatus.ConnectStatusIdle;
                            Log.d(TAG, "frame delay");
                            cB.onFrameDelay();
                            break;
                        case MSG_START_SPEAKER_SUCCESS:
                            cB.onStartSpeakerSuccess(msg.arg1);
                            break;

                        case MSG_START_SPEAKER_FAIL:
                            un_setup_client_from_speaker();
                            cB.onStartSpeakerFail(msg.arg1);
                            break;
                        case MSG_DISCONNECT_SUCCESS:
                            cB.onDisconnect();
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the "Audio-Renderer" thread. Each frame goes to the audio engine, then to
     * onAudioFrame, then into the throughput count.
     */
    private class AudioRenderingHandler extends Handler {

        public AudioRenderingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (listener == null) {
                return;
            }
            P2PClientListener cB = listener;
            if (cB != null) {
                if (msg.what == MSG_AUDIO_FRAME) {
                    AVFrame frame = (AVFrame) msg.obj;
                    if (frame != null) {
                        if (mAudioEngine != null) {
                            mAudioEngine.playAudio(frame.frmData, frame.getTimeStamp(), frame.getCodecId());
                        }
                        cB.onAudioFrame(frame);
                        calculateNetSpeed(frame);
                    }
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls create one instance; the constructor binds
     * mHandler to the main looper, so any thread may call this.
     */
    public static synchronized P2PClient getInstance() {
        if (instance == null) {
            instance = new P2PClient();
        }
        return instance;
    }

    /**
     * The recorder format (8000 Hz, mono, 16-bit PCM, mu-law output) matches the 640-byte chunking
     * in SendCustomAudioThread, and the transformer is attached so voice-change choices apply to
     * recorded audio.
     */
    private P2PClient() {
        mHandler = new P2PClientHandler(Looper.getMainLooper());
        mSpeakerClient = new AVSpeakerClient();
        mP2PAudioRecord = new P2PAudioRecord(MediaFormat.MIMETYPE_AUDIO_G711_MLAW, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mSoundTransformer = new SimpleSoundTransformer();
        mP2PAudioRecord.setSoundTransformer(mSoundTransformer);

    }

    /**
     * Does nothing unless talkback is running. A sender already running has its completion
     * callback removed and is flagged to stop, and the new thread starts without waiting for it to
     * exit.
     */
    public void sendCustomAudio(AudioResp audioResp, Runnable completeListener) {
        if (bInSpeaker) {
            if (mCurSendCustomAudioThread != null) {
                mCurSendCustomAudioThread.completeListener = null;
                mCurSendCustomAudioThread.stopSending();
                mCurSendCustomAudioThread = null;
            }
            mCurSendCustomAudioThread = new SendCustomAudioThread(audioResp, completeListener);
            mCurSendCustomAudioThread.start();
        }
    }

    /**
     * Only sets the stop flag; the thread notices it after its current read or sleep.
     */
    public void stopSendingCustomAudio() {
        if (mCurSendCustomAudioThread != null) {
            mCurSendCustomAudioThread.stopSending();
            mCurSendCustomAudioThread = null;
        }
    }

    public void setAudioEngine(AudioEngine audioEngine) {
        mAudioEngine = audioEngine;
    }

    /**
     * Callable from any thread. The blocking work runs as messages on the lazily created "Connect"
     * thread.
     */
    public void connect() {
        Log.d(TAG, "connect " + mConnectStatus);

        mWillConnect = true;
        if (mEventThread == null && mEventHandler == null) {
            mEventThread = new HandlerThread("Connect",
                    Process.THREAD_PRIORITY_DEFAULT);
            mEventThread.start();
            mEventHandler = new EventHandler(mEventThread.getLooper());
        }

        if (mEventHandler != null) {
            // A queued disconnect is dropped because a connect now supersedes it, unless the
            // session it tears down is still open.
            if (mConnectStatus != ConnectStatus.ConnectStatusDisconnected) {
                mEventHandler.removeMessages(MSG_DISCONNECT);
            }
            Log.d(TAG, "connect 1111 : " + isConnecting());
            // Not connecting means a fresh MSG_CONNECT. Already connecting with changed
            // credentials queues a disconnect and then a connect so the new key is used. Otherwise
            // the call is ignored.
            if (!isConnecting()) {
                mEventHandler.sendEmptyMessage(MSG_CONNECT);
            } else if (pwdChange) {
                mEventHandler.sendEmptyMessage(MSG_DISCONNECT);
                mEventHandler.sendEmptyMessage(MSG_CONNECT);
            }
        }
    }

    /**
     * Exits and stops the live sid at once, because the event thread may be busy inside doConnect;
     * setting Disconnected ends both receive loops. Pending connects are removed, and at most one
     * MSG_DISCONNECT is queued for the full teardown.
     */
    public void disconnect() {
        Log.d(TAG, "disconnect " + mConnectStatus);

        mWillConnect = false;
        if (mSid >= 0) {
            IOTCWrapper.avClientExit(mSid, 0);
            IOTCWrapper.IOTC_Connect_Stop_BySID(mSid);
        }

        mConnectStatus = ConnectStatus.ConnectStatusDisconnected;

        if (mEventHandler != null) {
            mEventHandler.removeMessages(MSG_CONNECT);
            if (!mEventHandler.hasMessages(MSG_DISCONNECT)) {
                mEventHandler.sendEmptyMessage(MSG_DISCONNECT);
            }
        }
    }

    public int getAvIndex() {
        return mAvIndex;
    }

    public String getUid() {
        return mUid;
    }

    public int getSid() {
        return mSid;
    }

    public XmP2PInfo getPwdKey() {
        return mPwdKey;
    }

    public ConnectStatus getConnectStatus() {
        return mConnectStatus;
    }

    /**
     * True for both Connecting and Connected; connect() uses it to ignore duplicate requests.
     */
    public boolean isConnecting() {
        return mConnectStatus == ConnectStatus.ConnectStatusConnecting
                || mConnectStatus == ConnectStatus.ConnectStatusConnected;
    }

    public boolean isConnected() {
        return mConnectStatus == ConnectStatus.ConnectStatusConnected;
    }

    /**
     * True once updateInfo has supplied a key with a non-empty uid.
     */
    public boolean isInited() {
        return !TextUtils.isEmpty(mUid);
    }

    public boolean isSpeakerStart() {
        return bInSpeaker;
    }

    public int getAudioSessionId() {
        return mP2PAudioRecord.getAudioSessionId();
    }

    /**
     * Runs on the "Connect" thread and handles each request in turn, so connect, disconnect and
     * speaker work never overlap.
     */
    @SuppressWarnings("NullableProblems")
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    // Re-arms the cateye timeout for each attempt by replacing any pending one.
                    if (isLoockCateye) {
                        mHandler.removeMessages(MSG_CONNECT_TIME_OUT);
                        mHandler.sendEmptyMessageDelayed(MSG_CONNECT_TIME_OUT, TIME_OUT_INTERVAL_3);
                    }
                    doConnect();
                    break;
                case MSG_DISCONNECT:
                    doDisconnect();
                    break;
                case MSG_START_SPEAKER:
                    doStartSpeaker();
                    break;
                case MSG_STOP_SPEAKER:
                    doStopSpeaker();
                    break;
                case MSG_START_AUDIO_PLAYER:
                    doStartAudioPlayer();
                    break;
                case MSG_STOP_AUDIO_PLAYER:
                    doStopAudioPlayer();
                    break;
            }
        }
    }

    /**
     * Runs the blocking connect under mConnectLock. It gets a session id, connects by UID, starts
     * the AV client with up to three tries, sends the start-stream commands and then starts the
     * render and receive threads. Each failure stage tears down what it opened and sets Idle, and
     * the finally block turns the final status into a callback.
     */
    private void doConnect() {
        Log.d(TAG, "doConnect " + mConnectStatus);

        onProgress(0);
        // A disconnect() arriving after this point queues a new MSG_DISCONNECT, which runs after
        // this connect returns.
        mEventHandler.removeMessages(MSG_DISCONNECT);
        int ret = -1;
        try {
            int sid;
            boolean bStart;

            synchronized (mConnectLock) {
                if ((mConnectStatus == ConnectStatus.ConnectStatusConnecting)
                        || mConnectStatus == ConnectStatus.ConnectStatusConnected) {
                    // A repeat request while Connected leaves the status Connected, so the finally
                    // block posts MSG_CONNECT_SUCCESS again; while Connecting it posts nothing.
                    onProgress(100);
                    return;
                }

                onProgress(5);
                mConnectStatus = ConnectStatus.ConnectStatusConnecting;
                P2PUtils.initial();

                onProgress(10);
                // Cancelled before any network call: the status goes back to Idle and the finally
                // block reports a failure with ret -1.
                if (!mWillConnect) {
                    mConnectStatus = ConnectStatus.ConnectStatusIdle;
                    return;
                }

                // 1. IOTC_Get_SessionID
                sid = IOTCWrapper.IOTC_Get_SessionID();
                Log.d(TAG, "IOTCWrapper.IOTC_Get_SessionID() sid = " + sid);

                onProgress(20);
                if ((sid >= 0) && mWillConnect) {
                    // 2. IOTC_Connect_ByUID_Parallel
                    mSid = sid;
                    ret = IOTCWrapper.IOTC_Connect_ByUID_Parallel(mUid, sid);
                    onProgress(30);
                    Log.d(TAG, "IIOTC_Connect_ByUID_Parallel   ret = " + ret);

                    if ((ret >= 0) && mWillConnect) {
                        int retry = 0;
                        // 3. avClientStart
                        int[] outServType = new int[1];
                        int[] pResend = new int[1];
                        int avIndex = -1;
                        while (retry++ < MAX_RETRY) {

                            if (!mWillConnect) {
                                Log.d(TAG, "step 3, mWillConnect is false");
                                mConnectStatus = ConnectStatus.ConnectStatusIdle;
                                stopSessionAndDeinit();
                                // Offline devices report -90 instead of the library code. This
                                // same mapping appears at each later failure point.
                                if (mPwdKey.getOnLine()) {
                                    ret = avIndex;
                                } else {
                                    ret = -90;
                                }
                                return;
                            }

                            // With a share key, the account becomes a JSON string carrying the
                            // public key, the signature and "admin". Without one, or if a put
                            // throws, the account stays the plain "admin".
                            JSONObject object = null;
                            String account = "admin";
                            if (mPwdKey.getShareKey() != null) {
                                object = new JSONObject();
                                try {
                                    object.put("public_key", DecryptUtil.byteToString(mPwdKey.mPublicKey));
                                    object.put("sign", mPwdKey.mRemoteSing);
                                    object.put("account", account);
                                    account = object.toString();
                                } catch (JSONException e) {

                                }
                            }
                            String password = mPwdKey.getPwd();
                            avIndex = IOTCWrapper.avClientStart2(sid, account, password, 10,
                                    outServType, 0, pResend);
                            Log.d(TAG, "IOTCWrapper.avClientStart2 avIndex = " + avIndex);
                            // Cleared after every attempt, so a later connect() call does not
                            // force a reconnect for a key that has already been tried.
                            pwdChange = false;
                            onProgress(40);

                            // Success ends the loop, and so does -20018, which is not retried;
                            // other failures wait 100 ms and try again.
                            if (avIndex >= 0 || avIndex == -20018) {
                                break;
                            }

                            CommApis.SleepMS(100);
                        }

                        if (avIndex >= 0 && mWillConnect) {
                            mAvIndex = avIndex;
                            bStart = startIpcamStream(avIndex);
                            Log.d(TAG, "startIpcamStream result = " + bStart);
                            onProgress(70);
                            if (bStart && mWillConnect) {

                                // Set before the receive threads start, because their loops run
                                // only while the status is Connected and would exit at once
                                // otherwise.
                                mConnectStatus = ConnectStatus.ConnectStatusConnected;

                                // Video is rendered at display priority; the audio thread is given
                                // priority -1.
                                mVideoRenderingThread = new HandlerThread("Video-Render",
                                        Process.THREAD_PRIORITY_DISPLAY);
                                mVideoRenderingThread.start();
                                mVideoRenderingHandler = new VideoRenderingHandler(
                                        mVideoRenderingThread.getLooper());

                                mAudioRenderingThread = new HandlerThread("Audio-Renderer",
                                        -1);
                                mAudioRenderingThread.start();
                                mAudioRenderingHandler = new AudioRenderingHandler(
                                        mAudioRenderingThread.getLooper());

                                // Each receive thread takes mAvIndex at start and ends by itself
                                // once the status leaves Connected or the library reports the
                                // session closed.
                                Thread videoThread = new Thread(new VideoThread(mAvIndex),
                                        "Video Thread");
                                Thread audioThread = new Thread(new AudioThread(mAvIndex),
                                        "Audio Thread");
                                videoThread.start();
                                audioThread.start();

                                onProgress(90);
                            } else {
                                Log.e(TAG, "bStart = " + bStart + ", mWillConnect = " + mWillConnect);
                                stopAllAndDeInit();
                                if (mPwdKey.getOnLine()) {
                                    ret = avIndex;
                                } else {
                                    ret = -90;
                                }
                                mConnectStatus = ConnectStatus.ConnectStatusIdle;
                            }
                        } else {
                            Log.e(TAG, "avIndex = " + avIndex + ", mWillConnect = " + mWillConnect);
                            stopAllAndDeInit();
                            if (mPwdKey.getOnLine()) {
                                ret = avIndex;
                            } else {
                                ret = -90;
                            }
                            mConnectStatus = ConnectStatus.ConnectStatusIdle;
                        }
                    } else {
                        // Stage 2 failure: ret keeps the connect error, with no offline mapping.
                        Log.d(TAG, "Step 2, ret = " + ret + ", mWillConnect = " + mWillConnect);
                        stopSessionAndDeinit();
                        mConnectStatus = ConnectStatus.ConnectStatusIdle;
                    }
                } else {
                    // Stage 1 failure: the negative sid becomes the reported code, or -90 if the
                    // device is offline.
                    Log.d(TAG, "Step 1, sid = " + sid + ", mWillConnect = " + mWillConnect);
                    stopSessionAndDeinit();
                    mConnectStatus = ConnectStatus.ConnectStatusIdle;
                    if (!mPwdKey.getOnLine()) {
                        sid = -90;
                    }
                    ret = sid;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            // Idle reports a failure with arg1 = ret and Connected reports success. A connect
            // cancelled by disconnect() stays Disconnected and posts nothing.
            if (mConnectStatus == ConnectStatus.ConnectStatusIdle) {
                Message msg = mHandler.obtainMessage(MSG_CONNECT_FAIL);
                msg.arg1 = ret;
                mHandler.sendMessage(msg);
            } else if (mConnectStatus == ConnectStatus.ConnectStatusConnected) {
                mHandler.sendEmptyMessage(MSG_CONNECT_SUCCESS);
            }
            Log.d(TAG, "Connect Exit");
        }
    }

    /**
     * Does nothing to the session when already Idle, but returning inside the try still runs the
     * finally block, so MSG_DISCONNECT_SUCCESS is posted and the threads are torn down either way.
     */
    private void doDisconnect() {
        try {
            synchronized (mConnectLock) {
                if (mConnectStatus == ConnectStatus.ConnectStatusIdle) {
                    return;
                }
                mConnectStatus = ConnectStatus.ConnectStatusDisconnected;
                stopAllAndDeInit();

            }

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            // Posted even when disconnecting was a no-op, so every MSG_DISCONNECT produces one
            // onDisconnect.
            mHandler.sendEmptyMessage(MSG_DISCONNECT_SUCCESS);
            if (mVideoRenderingHandler != null) {
                mVideoRenderingHandler.removeCallbacksAndMessages(null);
                mVideoRenderingHandler = null;
            }
            if (mVideoRenderingThread != null) {
                mVideoRenderingThread.quit();
                mVideoRenderingThread = null;
            }
            if (mAudioRenderingHandler != null) {
                mAudioRenderingHandler.removeCallbacksAndMessages(null);
                mAudioRenderingHandler = null;
            }
            if (mAudioRenderingThread != null) {
                mAudioRenderingThread.quit();
                mAudioRenderingThread = null;
            }
            // The event thread quits only when no MSG_CONNECT is waiting, so a connect queued
            // behind this disconnect still runs. Nulling the handler makes the next connect()
            // build a fresh thread, and speaker or player requests made before then are ignored.
            if (mEventHandler != null) {
                if (!mEventHandler.hasMessages(MSG_CONNECT)) {
                    Log.d("Feng#doDisconnect", "no MSG_CONNECT");
                    mEventHandler.removeCallbacksAndMessages(null);
                    mEventHandler = null;
                    if (mEventThread != null) {
                        mEventThread.quit();
                        mEventThread = null;
                    }
                }
            }

            Log.d(TAG, "Disconnect Exit");
        }
    }

    // 依次发送两条IO控制指令停止推流
    private boolean stopIpcamStream(int avIndex) {
        // Both commands carry 8 zero bytes, and a failed first command means the second is never
        // sent.
        byte[] bSendBuf = new byte[8];
        int ret = -1;
        ret = IOTCWrapper.avSendIOCtrl(avIndex, 767, bSendBuf, 8);
        Log.d(TAG, "stopIpcamStream 1.avSendIOCtrl() ret = " + ret);
        if (ret < 0) {
            return false;
        }

        ret = IOTCWrapper.avSendIOCtrl(avIndex, 769, bSendBuf, 8);
        Log.d(TAG, "stopIpcamStream 2.avSendIOCtrl() ret = " + ret);
        if (ret < 0) {
            return false;
        }

        return true;
    }

    // 依次发送三条IO控制指令开始推流
    private boolean startIpcamStream(int avIndex) {
        // The first command carries 2 zero bytes and the other two carry 8 each. Any negative
        // result stops the sequence and returns false, after which doConnect tears the connection
        // down.
        byte[] bSendBuf = new byte[2];
        int ret = -1;

        ret = IOTCWrapper.avSendIOCtrl(avIndex, 255, bSendBuf, 2);
        Log.d(TAG, "start_ipcam_stream 1.avSendIOCtrl() ret = " + ret);
        if (ret < 0) {
            return false;
        }

        byte[] bSendBuf1 = new byte[8];
        ret = IOTCWrapper.avSendIOCtrl(avIndex, 511, bSendBuf1, 8);
        Log.d(TAG, "start_ipcam_stream 2.avSendIOCtrl() ret = " + ret);
        if (ret < 0) {
            return false;
        }

        byte[] bSendBuf2 = new byte[8];
        ret = IOTCWrapper.avSendIOCtrl(avIndex,
                768, bSendBuf2, 8);
        Log.d(TAG, "start_ipcam_stream 3.avSendIOCtrl() ret = " + ret);
        if (ret < 0) {
            return false;
        }
        return true;
    }

    /**
     * The flag is set at once so that doStartSpeaker can see a later stopSpeaker; without an event
     * handler nothing is queued.
     */
    public void startSpeaker() {
        mWillStartSpeaker = true;
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(MSG_START_SPEAKER);
        }
    }

    public void stopSpeaker() {
        mWillStartSpeaker = false;
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(MSG_STOP_SPEAKER);
        }
    }

    /**
     * Allocates a free channel, tells the camera, turns the channel on and starts an AV server on
     * it. It then sets the resend size and checks the session. On success it attaches talkback,
     * starts ThreadStreamOut and the recorder, and reports success with arg1 = mSid.
     */
    private void doStartSpeaker() {
        Log.d(TAG, "doStartSpeaker " + mWillStartSpeaker);
        int ret;
        int avServIndex = -1;
        final int TIME_OUT_SECONDS = 10;
        St_SInfo info = new St_SInfo();
        String strMode[] = {"P2P mode", "Relay mode", "Lan mode"};

        try {
            synchronized (mConnectLock) {
                // Fails with arg1 -1 if talkback is already running, no session exists, or
                // talkback was cancelled before this ran.
                if (bInSpeaker || mSid < 0 || !mWillStartSpeaker) {
                    Message msg = mHandler.obtainMessage(MSG_START_SPEAKER_FAIL);
                    msg.arg1 = -1;
                    mHandler.sendMessage(msg);
                    return;
                }

                mSpeakerClient.speakerChID = IOTCWrapper.IOTC_Session_Get_Free_Channel(mSid);
                // Cancelled between allocating the channel and turning it on: this returns without
                // any callback.
                if (!mWillStartSpeaker) {
                    notifyClientSpeakerStop(mSpeakerClient.speakerChID);
                    return;
                }
                Log.d(TAG, "IOTCWrapper.IOTC_Session_Get_Free_Channel() mSid = " + mSid + " ChID = " + mSpeakerClient.speakerChID);
                notifyClientSpeakerStart(mSpeakerClient.speakerChID);
                ret = IOTCWrapper.IOTC_Session_Channel_ON(mSid, mSpeakerClient.speakerChID);
                Log.d(TAG, "IOTCWrapper.IOTC_Session_Channel_ON() ret = " + ret);

                int retry = 0;
                while (retry++ < MAX_RETRY) {
                    avServIndex = IOTCWrapper.avServStart(mSid, null, null, TIME_OUT_SECONDS, 0,
                            mSpeakerClient.speakerChID);
                    // Cancelled during the server start: the channel is closed and any started
                    // server stopped, with no callback.
                    if (!mWillStartSpeaker) {
                        if ((mSid >= 0) && (mSpeakerClient.speakerChID >= 0)) {
                            notifyClientSpeakerStop(mSpeakerClient.speakerChID);
                            IOTCWrapper.IOTC_Session_Channel_OFF(mSid, mSpeakerClient.speakerChID);
                        }
                        if (avServIndex >= 0) {
                            IOTCWrapper.avServStop(avServIndex);
                        }
                        return;
                    }
                    Log.d(TAG, "IOTCWrapper.avServStart() avIndex = " + avServIndex);
                    // Success ends the loop, and so does -20017, which is not retried; that code
                    // then falls into the failure branch below with arg1 -20017.
                    if (avServIndex >= 0 || avServIndex == -20017) {
                        break;
                    }
                    CommApis.SleepMS(100);
                }

                if (avServIndex < 0) {
                    Message msg = mHandler.obtainMessage(MSG_START_SPEAKER_FAIL);
                    msg.arg1 = avServIndex;
                    mHandler.sendMessage(msg);
                    if ((mSid >= 0) && (mSpeakerClient.speakerChID >= 0)) {
                        notifyClientSpeakerStop(mSpeakerClient.speakerChID);
                        IOTCWrapper.IOTC_Session_Channel_OFF(mSid, mSpeakerClient.speakerChID);
                    }
                    return;
                }

                IOTCWrapper.avServSetResendSize(avServIndex, 4096);

                ret = IOTCWrapper.IOTC_Session_Check(mSid, info);

                if ((ret == 0) && (mWillStartSpeaker)) {
                    // The range check keeps info.Mode inside the three-element strMode array.
                    if ((info.Mode >= 0) && (info.Mode <= 2)) {
                        Log.d(TAG, "   -> Mode=[" + strMode[info.Mode] + "]");
                    }

                    // Set before the stream-out thread starts, because that thread's loop exits as
                    // soon as bInSpeaker is false.
                    bInSpeaker = true;
                    setup_client_to_speaker(avServIndex);
                    new Thread(new ThreadStreamOut(),
                            "Speaker Stream Out Thread").start();
                    // The recorder is started only if it is not already recording, so a restart
                    // does not start it twice.
                    if (mP2PAudioRecord != null && !mP2PAudioRecord.getRecordStatus()) {
                        mP2PAudioRecord.start();
                    }

                    Message msg = mHandler.obtainMessage(MSG_START_SPEAKER_SUCCESS);
                    msg.arg1 = mSid;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = mHandler.obtainMessage(MSG_START_SPEAKER_FAIL);
                    msg.arg1 = ret;
                    mHandler.sendMessage(msg);
                    if ((mSid >= 0) && (mSpeakerClient.speakerChID >= 0)) {
                        notifyClientSpeakerStop(mSpeakerClient.speakerChID);
                        IOTCWrapper.IOTC_Session_Channel_OFF(mSid, mSpeakerClient.speakerChID);
                    }
                    if (avServIndex >= 0) {
                        IOTCWrapper.avServStop(avServIndex);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            Log.d(TAG, "Start Speaker end");
        }
    }

    /**
     * Starts engine playback if an engine is set. AudioRenderingHandler passes frames to playAudio
     * whether or not this has run.
     */
    private void doStartAudioPlayer() {
        Log.d(TAG, "doStartAudioPlayer");
        mWillStartAudioPlayer = true;
        synchronized (mConnectLock) {
            if (mAudioEngine != null) {
                if (mWillStartAudioPlayer) {
                    mAudioEngine.startPlay();
                }
            }
        }
    }

    /**
     * Unlike the start, this runs without mConnectLock.
     */
    private void doStopAudioPlayer() {
        Log.d(TAG, "doStopAudioPlayer");
        mWillStartAudioPlayer = false;
        if (mAudioEngine != null) {
            mAudioEngine.stop();
        }
    }

    /**
     * Voice changes apply to recorded audio from the next frame the transformer handles; with no
     * transformer the call does nothing.
     */
    public void setVoiceChangeChoose(VoiceChangeChoice choice) {
        if (mSoundTransformer != null) {
            mSoundTransformer.setType(choice.ordinal());
        }
    }

    /**
     * Needs an open session. It clears bInSpeaker first so the stream-out and custom-audio loops
     * finish, stops the recorder, tells the camera, turns the channel off, stops the server and
     * detaches.
     */
    private void doStopSpeaker() {
        try {
            synchronized (mConnectLock) {
                if (mSid < 0) {
                    return;
                }
                bInSpeaker = false;
                // A channel with no attached server index means the start did not finish, so the
                // server wait on that channel is exited instead.
                if ((mSpeakerClient.avIndex < 0) && (mSpeakerClient.speakerChID >= 0)) {
                    IOTCWrapper.avServExit(mSid, mSpeakerClient.speakerChID);
                }
                if (mP2PAudioRecord != null && mP2PAudioRecord.getRecordStatus()) {
                    mP2PAudioRecord.stop();
                }

                if ((mSid >= 0) && (mSpeakerClient.speakerChID >= 0)) {
                    notifyClientSpeakerStop(mSpeakerClient.speakerChID);
                    IOTCWrapper.IOTC_Session_Channel_OFF(mSid, mSpeakerClient.speakerChID);
                }
                if (mSpeakerClient.avIndex >= 0) {
                    IOTCWrapper.avServStop(mSpeakerClient.avIndex);
                }

                un_setup_client_from_speaker();
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        } finally {
            Log.d(TAG, "Stop Speaker end");
        }
    }

    /**
     * Queued on the event thread; ignored while no connection thread exists.
     */
    public void startAudioPlayer() {
        Log.d(TAG, "startAudioPlayer");
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(MSG_START_AUDIO_PLAYER);
        }
    }

    public void stopAudioPlayer() {
        Log.d(TAG, "stopAudioPlayer");
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(MSG_STOP_AUDIO_PLAYER);
        }
    }

    public void setConnectTimeOut(long timeoutSeconds) {
        mTimeoutSeconds = timeoutSeconds;
    }

    /**
     * Runs on the "Video-Render" thread; it forwards each frame to onVideoFrame and adds its bytes
     * to the throughput count.
     */
    @SuppressWarnings("NullableProblems")
    private class VideoRenderingHandler extends Handler {

        public VideoRenderingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (listener == null) {
                return;
            }
            P2PClientListener listener = P2PClient.this.listener;
            if (listener != null) {
                if (MSG_VIDEO_FRAME == msg.what) {
                    AVFrame frame = (AVFrame) msg.obj;
                    if (frame != null) {
                        listener.onVideoFrame(frame);
                        calculateNetSpeed(frame);
                    }
                }
            }
        }
    }

    private class VideoThread implements Runnable {

        /**
         * 1280 * 1024 = 1,310,720 bytes per video frame; a larger result is logged and dropped.
         */
        static final int VIDEO_BUF_SIZE = 1280 * 1024;
        static final int FRAME_INFO_SIZE = 24;

        private int avIndex = -1;

        private long preFrameNo = 0;
        private long mLastSuccessVideoFrameTime = 0;
        private long validDelayTime = 0;
        private int videoBlockTimes = 0;

        public VideoThread(int avIndex) {
            this.avIndex = avIndex;
        }

        /**
         * Clears buffered video before the first receive, skipping index 0.
         */
        private void beforeRecvFrame() {
            if (avIndex > 0) {
                IOTCWrapper.avClientCleanVideoBuf(avIndex);
            }
        }

        @Override
        public void run() {
            Log.d(TAG, Thread.currentThread().getName() + " Start");

            int ret;
            int[] frmNo = new int[1];
            int[] expLstGop = new int[1];
            int[] pFrmSize = new int[1];
            int[] pFrmInfoBufSize = new int[1];
            byte[] frameInfo = new byte[FRAME_INFO_SIZE];
            byte[] videoBuffer = new byte[VIDEO_BUF_SIZE];
            beforeRecvFrame();
            while (mConnectStatus == ConnectStatus.ConnectStatusConnected) {
                ret = IOTCWrapper.avRecvFrameData2(avIndex, videoBuffer, VIDEO_BUF_SIZE, pFrmSize,
                        pFrmInfoBufSize, frameInfo, FRAME_INFO_SIZE, expLstGop, frmNo);
                Log.d(TAG, Thread.currentThread().getName() + " avRecvFrameData2 ret:  " + ret);
                // For -20012 the time since the last good frame is measured. Before any good frame
                // this stays 0, so the 10 s limit can only trip after frames have begun arriving.
                if (ret == -20012) {
                    long calTime = 0;
                    if (mLastSuccessVideoFrameTime > 0) {
                        calTime = System.currentTimeMillis() - mLastSuccessVideoFrameTime;
                    }
                    logAVBlock(calTime);
                    // 超过10s没有收到视频帧,断开连接
                    if (calTime > 10000) {
                        IOTCWrapper.avClientCleanBuf(avIndex);
                        if (isConnected()) {
                            if (mHandler != null) {
                                Message msg = mHandler.obtainMessage(MSG_CONNECT_AVBLOCK_TIME_OUT);
                                mHandler.sendMessage(msg);
                            }
                            break;
                        }
                    }
                    // Polls again after 20 ms. An interrupt clears the flag and ends the thread.
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException ex) {
                        Log.d(TAG, ex.getMessage());
                        Thread.interrupted();
                        break;
                    }
                } else if (ret == -20013) {
                    Log.d(TAG, Thread.currentThread().getName() + " Incomplete video frame number " + frmNo[0]);
                } else if (ret == -20014) {
                    calculateFrameLoseRate();
                    Log.d(TAG, Thread.currentThread().getName() + " Lost video frame number " + frmNo[0]);
                } else if (ret == -20015) {
                    // The close is reported only while the client is still Connected, so a local
                    // disconnect does not raise it.
                    Log.d(TAG, Thread.currentThread().getName() + " AV_ER_SESSION_CLOSE_BY_REMOTE");

                    if ((isConnected()) && (mHandler != null)) {
                        Message msg = mHandler.obtainMessage(MSG_CONNECT_CLOSE_BY_REMOTE);
                        mHandler.sendMessage(msg);
                    }
                    break;
                } else if (ret == -20016) {
                    // A remote timeout is reported to the listener as MSG_CONNECT_TIME_OUT.
                    Log.d(TAG, Thread.currentThread().getName() + " AV_ER_REMOTE_TIMEOUT_DISCONNECT");

                    if ((isConnected()) && (mHandler != null)) {
                        Message msg = mHandler.obtainMessage(MSG_CONNECT_TIME_OUT);
                        mHandler.sendMessage(msg);
                    }
                    break;
                } else if (ret == -20010) {
                    Log.d(TAG, Thread.currentThread().getName() + " Session cant be used anymore");
                    break;
                } else {
                    // Every other result, including 0 and unlisted negative codes, resets the
                    // last-good-frame time.
                    mLastSuccessVideoFrameTime = System.currentTimeMillis();

                    if (ret > VIDEO_BUF_SIZE) {
                        Log.d(TAG, Thread.currentThread().getName() + " Video frame too big ret = " + ret);
                    } else if (ret > 0) {
                        byte[] videoData = copyByteData(videoBuffer, 0, ret);
                        if (videoData == null) {
                            Log.d(TAG, Thread.currentThread().getName() + " frameData == null");
                        } else {
                            AVFrame frame = new AVFrame(frmNo[0], (byte) 0, frameInfo, videoData,
                                    videoData.length);
                            // If decryption throws, the frame keeps its original bytes and is
                            // still sent on.
                            if (mPwdKey.getShareKey() != null) {
                                try {
                                    frame.frmData = DecryptUtil.decryptVideo(frame.frmData, mPwdKey.getShareKey(), false, frame.getCodecId(), mPwdKey.getModel());
                                    frame.setFrmSize(frame.frmData.length);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Only rising frame numbers are sent, and preFrameNo is updated even
                            // for dropped frames. Example: numbers 5, 6, 4, 7 send 5 and 6, drop
                            // 4, and then send 7 because 7 > 4.
                            if (frame.getFrmNo() > preFrameNo || preFrameNo == 0) {
                                if (mVideoRenderingHandler != null) {
                                    Message msg = mVideoRenderingHandler.obtainMessage(MSG_VIDEO_FRAME);
                                    msg.obj = frame;
                                    mVideoRenderingHandler.sendMessage(msg);
                                }
                            }
                            preFrameNo = frame.getFrmNo();
                        }
                    }
                }
            }
            Log.d(TAG, Thread.currentThread().getName() + " Exit");
        }

        /**
         * Keeps the longest gap seen during a stall. When a shorter gap follows and the peak
         * exceeded 3000 ms, one block is counted and the peak reset. Example: gaps rise to 4000,
         * then frames resume and the next gap is 50, so videoBlockTimes becomes 1.
         */
        private void logAVBlock(long calTime) {
            if (calTime > validDelayTime) {
                validDelayTime = calTime;
            } else {
                if (validDelayTime > 3 * 1000) {
                    videoBlockTimes++;
                    Log.d(TAG, "validDelayTime:" + validDelayTime + " " + "videoBlockTimes:" + videoBlockTimes);
                    validDelayTime = 0;
                }
            }
        }
    }

    private boolean mBInitAPIs = false;

    /**
     * Streams a local audio file into the recorder in fixed chunks, paced so that the whole file
     * takes about audio.duration.
     */
    private class SendCustomAudioThread extends Thread {

        boolean stopFlag;
        private AudioResp audio;
        private Runnable completeListener;


        SendCustomAudioThread(AudioResp audio, Runnable completeListener) {
            this.audio = audio;
            this.completeListener = completeListener;
        }


        @Override
        public void run() {
            // Marks the recorder as fed from a file. finally resets the flag, even if reading
            // fails, once no other sender is running.
            synchronized (mCustomAudioLock) {
                mCustomAudioSenders++;
                mP2PAudioRecord.setSendingCustomAudioStatus(true);
            }
            // The result is 640 for any minimum size from -639 to 640. Example: 1280 gives min 640
            // and mod 0, so 640. An error of -2 gives mod -2, so -2 + 642 = 640. 640 bytes is 320
            // 16-bit samples, or 40 ms at 8000 Hz.
            int bufferSize = Math.min(640, AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
            int mod = bufferSize % 640;
            if (mod != 0) {
                bufferSize += 640 - mod;
            }

            DataInputStream dis = null;
            try {
                File file = new File(audio.localPath);
                String name = file.getName();
                dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                Log.e("Feng", "sendCustomAudio");

                byte[] buffer = new byte[bufferSize];
                // available() is taken as the file length for working out the chunk count.
                long fileSize = dis.available();
                long duration = audio.duration;

                // Ceiling division. Example: 3200 bytes in 640-byte chunks with duration 200 gives
                // 5 chunks 40 apart. An empty file makes frameCount 0, and the division throws an
                // ArithmeticException that is caught below, so nothing is sent.
                long frameCount = fileSize / bufferSize + (fileSize % bufferSize == 0 ? 0 : 1);
                long interval = duration / frameCount;

                long start = System.currentTimeMillis();
                while (!stopFlag && bInSpeaker) {
                    int length = dis.read(buffer);
                    if (length > 0) {
                        byte[] audioData = new byte[length];
                        System.arraycopy(buffer, 0, audioData, 0, length);
                        mP2PAudioRecord.addAudioFrame(audioData);
                        Log.e("Feng", "name =-> %s, bInSpeaker length =-> %s" + name + length
                        );
                        // cost covers the time since the last sleep ended, so the sleep pads each
                        // chunk out to interval; a slow chunk gets a sleep of 0.
                        long cost = System.currentTimeMillis() - start;

                        if (stopFlag || !bInSpeaker) {
                            break;
                        }

                        Thread.sleep(Math.max(0, interval - cost));
                        start = System.currentTimeMillis();
                    } else {
                        break;
                    }
                }

            } catch (Exception e) {
                Log.e("Feng", e.toString());
                e.printStackTrace();
            } finally {
                // Runs on a normal end, on a stop and after an exception, so the stream is always
                // closed.
                close(dis);

                synchronized (mCustomAudioLock) {
                    if (--mCustomAudioSenders == 0) {
                        mP2PAudioRecord.setSendingCustomAudioStatus(false);
                    }
                }
            }

        }

        /**
         * The loop checks this flag only between chunks.
         */
        void stopSending() {
            stopFlag = true;
        }
    }


    /**
     * Skips null entries. A failed close is printed and the remaining closeables are still closed.
     */
    public static void close(Closeable... closeables) {
        if (closeables == null) {
            return;
        }

        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reads talkback audio from the camera in 1024-byte frames and posts each new frame to the
     * audio render thread.
     */
    private class AudioThread implements Runnable {

        static final int AUDIO_BUF_SIZE = 1024;
        static final int FRAME_INFO_SIZE = 24;

        private long preFrameNo = 0;

        private int avIndex = -1;

        public AudioThread(int avIndex) {
            this.avIndex = avIndex;
        }

        private void beforeRecvFrame() {
            if (avIndex > 0) {
                IOTCWrapper.avClientCleanAudioBuf(avIndex);
            }
        }

        @Override
        public void run() {
            Log.d(TAG, Thread.currentThread().getName() + " Start");

            int ret;
            int[] frameNumber = new int[1];
            byte[] frameInfo = new byte[FRAME_INFO_SIZE];
            byte[] audioBuffer = new byte[AUDIO_BUF_SIZE];

            beforeRecvFrame();
            while (mConnectStatus == ConnectStatus.ConnectStatusConnected) {
                // A negative check result ends the thread. Below 3 it polls again after 100 ms,
                // and only from 3 upward is data read.
                ret = IOTCWrapper.avCheckAudioBuf(avIndex);
                if (ret < 0) {
                    Log.d(TAG, Thread.currentThread().getName()
                            + " avCheckAudioBuf() failed: " + ret);
                    break;
                }

                if (ret < 3) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        Log.d(TAG, e.getMessage());
                        break;
                    }
                } else {
                    ret = IOTCWrapper.avRecvAudioData(avIndex, audioBuffer,
                            AUDIO_BUF_SIZE, frameInfo, FRAME_INFO_SIZE,
                            frameNumber);

                    // Unlike the video thread, a remote close or timeout here ends the loop
                    // without telling the listener.
                    if (ret == -20015) {
                        Log.d(TAG, Thread.currentThread().getName()
                                + " AV_ER_SESSION_CLOSE_BY_REMOTE");
                        break;
                    } else if (ret == -20016) {
                        Log.d(TAG, Thread.currentThread().getName()
                                + " AV_ER_REMOTE_TIMEOUT_DISCONNECT");
                        break;
                    } else if (ret == -20010) {
                        Log.d(TAG, Thread.currentThread().getName()
                                + " Session cant be used anymore");
                        break;
                    } else if (ret == -20014) {
                        Log.d(TAG, Thread.currentThread().getName()
                                + " Audio frame losed");
                        continue;
                    } else if (ret > AUDIO_BUF_SIZE) {
                        Log.d(TAG, Thread.currentThread().getName()
                                + " Audio frame too big " + ret);
                        continue;
                    } else if (ret > 0) {
                        byte[] frameData = copyByteData(audioBuffer, 0, ret);
                        if (frameData == null) {
                            Log.d(TAG, Thread.currentThread().getName() + " frameData == null");
                            continue;
                        }
                        AVFrame frame;
                        // An exception thrown by G.711 decryption is not caught in this method and
                        // ends the audio thread.
                        if (mPwdKey.getShareKey() != null) {
                            byte[] decryptData = DecryptUtil.decryptAudioG711(frameData,
                                    mPwdKey.getShareKey(),
                                    mPwdKey.getModel());
                            frame = new AVFrame(frameNumber[0], (byte) 0, frameInfo, decryptData,
                                    decryptData.length);
                        } else {
                            frame = new AVFrame(frameNumber[0], (byte) 0, frameInfo, frameData,
                                    frameData.length);
                        }
                        // Same ordering rule as video: only rising frame numbers are posted, and
                        // preFrameNo tracks the last frame seen.
                        if (frame.getFrmNo() > preFrameNo || preFrameNo == 0) {
                            if (mAudioRenderingHandler != null) {
                                Message msg = mAudioRenderingHandler.obtainMessage(MSG_AUDIO_FRAME);
                                msg.obj = frame;
                                mAudioRenderingHandler.sendMessage(msg);
                            }
                        }
                        preFrameNo = frame.getFrmNo();
                    }
                }
            }
            Log.d(TAG, Thread.currentThread().getName() + " Exit");
        }
    }


    /**
     * 丢弃前fromIndex长度数据后从指定的buffer中复制出帧数据
     *
     * @param data      帧数据
     * @param fromIndex 丢弃数据长度
     */
    private byte[] copyByteData(byte[] data, int fromIndex, int toIndex) {
        // Copies at most what the source holds past fromIndex, so any tail beyond data.length
        // stays zero. Example: a 10-byte array with 0 and 12 gives 12 bytes, the last two zero;
        // fromIndex above toIndex throws.
        int size = toIndex - fromIndex;
        if (size < 0) {
            throw new IllegalArgumentException(fromIndex + " > " + toIndex);
        }
        byte[] frameData = new byte[size];
        System.arraycopy(data, fromIndex, frameData, 0, Math.min(data.length - fromIndex, size));
        return frameData;
    }

    /**
     * Accepts only P2PInfoImp keys. A first key, or a changed password or remote key, replaces the
     * stored key and uid and sets pwdChange; any other call copies only the online flag, which
     * decides the -90 failure code.
     */
    public void updateInfo(XmP2PInfo pwdKey) {
        if (!(pwdKey instanceof P2PInfoImp)) {
            Log.e(TAG, "pwdKey is not P2PInfoImp type");
            return;
        }
        if (mPwdKey == null || !mPwdKey.getPwd().equals(pwdKey.getPwd())
                || !mPwdKey.mRemoteKey.equals((((P2PInfoImp) pwdKey).mRemoteKey))) {
            Log.d(TAG, "updateInfo ");
            pwdChange = true;
            mPwdKey = ((P2PInfoImp) pwdKey);
            mUid = mPwdKey.getUid();
            if (isConnected()) {
                Log.d(TAG, "updateInfo connect");
                // disconnect() sets Disconnected and queues MSG_DISCONNECT. connect() then keeps
                // that message and, since the client is no longer connecting, queues MSG_CONNECT
                // behind it.
                disconnect();
                connect();
            }
        } else {
            Log.d(TAG, "updateInfo setOnLine: " + pwdKey.getOnLine());
            mPwdKey.setOnLine(pwdKey.getOnLine());
        }
    }

    /**
     * Talkback channel state: avIndex is the server index from avServStart and speakerChID is the
     * session channel, with -1 meaning none.
     */
    private class AVSpeakerClient {

        public boolean enableAudio;
        public Object lock;
        public int avIndex;
        public int speakerChID;

        public AVSpeakerClient() {
            enableAudio = false;
            lock = new Object();
            avIndex = -1;
            speakerChID = -1;
        }
    }

    /**
     * Sleeps the full time despite interrupts by sleeping again for whatever remains. Example: for
     * 1000 ms interrupted at 300, it sleeps about 700 more; zero or negative returns at once, and
     * the interrupt is not re-raised.
     */
    public static void sleep(long mills) {
        if (mills < 0) return;
        long start = SystemClock.elapsedRealtime();
        long time = mills;
        while (time > 0) {
            try {
                Thread.sleep(time);
                break;
            } catch (InterruptedException e) {
                e.printStackTrace();
                long elapsed = SystemClock.elapsedRealtime() - start;
                if (elapsed < mills) {
                    time = mills - elapsed;
                } else {
                    break;
                }
            }

        }
    }

    /**
     * Called from both render threads, hence synchronized, and counts audio and video bytes
     * together. The first call only records the start time. Once at least 1000 ms have passed it
     * reports bytes per second. Example: 150,000 bytes over 1250 ms gives 150000 / 1.25 = 120,000.
     */
    private synchronized void calculateNetSpeed(AVFrame frame) {
        long now = System.currentTimeMillis();
        mTotalByteInPeriod += frame.frmData.length;

        if (mLastCalTime > 0 && now - mLastCalTime >= mPeriodInMillis) {
            long byteReceivedInOnePeriod = mTotalByteInPeriod;
            float second = ((now - mLastCalTime) / 1000f);
            long dataSpeed = (long) (byteReceivedInOnePeriod / second);
            if (listener != null) {
                listener.onNetSpeed(dataSpeed);
            }
            mTotalByteInPeriod = 0;
            mLastCalTime = now;
        }

        if (mLastCalTime == 0) {
            mLastCalTime = now;
        }
    }
}
