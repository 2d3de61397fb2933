/*
 * Captures microphone PCM on a dedicated recording thread and cuts it into 640-byte frames in an
 * audio pool. A separate event thread encodes those frames, either through a MediaCodec AAC
 * encoder or a G.711 mu-law path, and pushes AVFrame results into an encode pool that callers
 * drain with removeFirstEncodeFrame. start() builds both HandlerThreads and the AudioRecord once,
 * then posts MSG_START, and doStart picks the path from the MIME type and starts loops that repost
 * themselves every 10 ms while mStarted holds. stop() posts MSG_STOP, clears mInit and both pools,
 * then joins the event thread, which doStop quits after releasing the recorder, the encoder and
 * both handlers.
 */
package com.xiaomi.smarthome.camera.player;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.xiaomi.smarthome.camera.utils.ByteUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

/**
 * Records audio and encodes it, then stores it in the encode frame pool
 */
public final class P2PAudioRecord {

    private final static String TAG = "P2PAudioRecord";
    private AudioRecord mAudioRecord;

    private MediaCodec mEncoder;

    /**
     * Message codes: MSG_RECORD goes to the recording handler, all others to the event handler.
     */
    private final static int MSG_START = 1;
    private final static int MSG_STOP = 2;
    private final static int MSG_RECORD = 3;
    private final static int MSG_DEQUEUE_INPUT_BUFFER = 4;
    private final static int MSG_DEQUEUE_OUTPUT_BUFFER = 5;
    private final static int MSG_ENCODER = 6;

    private EventHandler mEventHandler;
    private RenderingHandler mRecordingHandler;
    private HandlerThread mEventThread;
    private HandlerThread mRecordingThread;
    /**
     * Wall-clock start time in microseconds, set by doStart; AAC input timestamps are offsets from
     * it.
     */
    private long presentationTimeUs;
    /**
     * Sequence number for emitted AVFrames, reset to 0 by each doStart and shared by the AAC and
     * mu-law paths.
     */
    private long frameNo;

    private SimpleSoundTransformer mSoundHandler;

    private final Object mAudioFramePoolLock = new Object();
    private final Object mEncodeFramePoolLock = new Object();
    private final Object mEventLock = new Object();

    /**
     * Set by init(), so start() creates threads and the recorder only when it is false.
     */
    private volatile boolean mInit = false;
    /**
     * Written under mEventLock by doStart and doStop but read without the lock by every loop;
     * volatile lets those loops on other threads see the change.
     */
    private volatile boolean mStarted = false;
    private String mMIME = "audio/mp4a-latm";
    private int mSampleRate = 8000;
    private int mChanelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * The constructor always overwrites this from the channel mask; it is used only for the AAC
     * MediaFormat.
     */
    private int mChanelCount = 2;//声道数
    private int mMinBufferSize;
    /**
     * When true, doRecord keeps reading from the recorder but drops what it reads.
     */
    private boolean mIsSendingCustomAudio;
    private AcousticEchoCanceler mCanceler;

    /**
     * A 1 ms wait for dequeueInputBuffer and dequeueOutputBuffer, so a pump pass never holds the
     * event thread long.
     */
    private static final int TIMEOUT_US = 1000;

    /**
     * Raw 640-byte PCM frames from doRecord, taken by the encoding loops in FIFO order.
     */
    private final ArrayDeque<byte[]> mAudioFramePool = new ArrayDeque<>();
    /**
     * Encoded frames waiting for the sender, filled by doDequeueOutputBuffer or doEncoder.
     */
    private final ArrayDeque<AVFrame> mEncodeFramePool = new ArrayDeque<>();

    /**
     * @param sampleRate 采样率
     * @param channels   声道配置 CHANNEL_IN_MONO,CHANNEL_IN_STEREO
     * @param audioFmt   编码数据位长 ENCODING_PCM_8BIT,ENCODING_PCM_16BIT
     */
    public P2PAudioRecord(String mime, int sampleRate, int channels, int audioFmt) {
        mMIME = mime;
        mSampleRate = sampleRate;
        mChanelConfig = channels;
        mAudioFormat = audioFmt;

        // An unrecognised mask falls back to mono, so CHANNEL_IN_STEREO gives 2 and any unknown
        // value gives 1.
        switch (channels) {
            case AudioFormat.CHANNEL_IN_MONO://单声道
            case AudioFormat.CHANNEL_IN_DEFAULT:
            case AudioFormat.CHANNEL_CONFIGURATION_MONO:
                mChanelCount = 1;
                break;
            case AudioFormat.CHANNEL_CONFIGURATION_STEREO://多声道
            case AudioFormat.CHANNEL_IN_STEREO:
                mChanelCount = 2;
                break;
            default:
                mChanelCount = 1;
        }
    }

    /**
     * Called from start() when mInit is false; creates the event thread at audio priority, the
     * recording thread and the AudioRecord.
     */
    private void init() {

        mEventThread = new HandlerThread("AudioR", Process.THREAD_PRIORITY_AUDIO);
        mEventThread.start();
        mEventHandler = new EventHandler(mEventThread.getLooper());

        mRecordingThread = new HandlerThread("Audio-Record",
                Process.THREAD_PRIORITY_MORE_FAVORABLE);
        mRecordingThread.start();
        mRecordingHandler = new RenderingHandler(mRecordingThread.getLooper());

        // doRecord reads at least this many bytes per call.
        mMinBufferSize = AudioRecord.getMinBufferSize(mSampleRate, mChanelConfig, mAudioFormat);
        Log.d(TAG, "AudioRecord initialize mMinBufferSize " + mMinBufferSize);

        // VOICE_COMMUNICATION is tried first; if its constructor throws IllegalArgumentException,
        // the same parameters are retried with the plain MIC source.
        try {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    mSampleRate,
                    mChanelConfig,
                    mAudioFormat,
                    mMinBufferSize);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "AudioRecord initialize fail " + e.getMessage());
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    mSampleRate,
                    mChanelConfig,
                    mAudioFormat,
                    mMinBufferSize);
        } finally {
            // A recorder can be built yet stay uninitialised, so the state is checked; doStart
            // skips startRecording in that case.
            if (mAudioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                Log.d(TAG, "AudioRecord initialize fail");
            } else {
                Log.d(TAG, "AudioRecord initialize success");
            }
        }
        // mInit is set whatever the recorder state, so a later start() does not retry init.
        mInit = true;

        if (AcousticEchoCanceler.isAvailable() && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            Log.d(TAG, "AcousticEchoCanceler isAvailable");
        }
    }

    /**
     * Both branches post MSG_START; the real start runs later on the event thread, not before this
     * method returns.
     */
    public void start() {
        if (!mInit) {
            init();
            mEventHandler.sendEmptyMessage(MSG_START);
        } else {
            mEventHandler.sendEmptyMessage(MSG_START);
        }
    }

    /**
     * doStop runs on the event thread and stop() waits for it to finish, while the pools are
     * cleared on the caller's thread. Clearing mInit ends the doRecord and doEncoder loops.
     */
    public void stop() {
        // The thread is captured before MSG_STOP is posted because doStop nulls mEventThread on
        // the event thread.
        HandlerThread eventThread = mEventThread;
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(MSG_STOP);
        }
        mInit = false;
        clearAudioFrame();
        clearEncodeFrame();
        if (eventThread != null) {
            try {
                // join returns once doStop has quit the looper and the thread has ended; on
                // interrupt the flag is restored and stop returns early.
                eventThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }


    /**
     * Runs on the event thread, so doStart, doStop and every encoder step run one at a time.
     */
    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    doStart();
                    break;
                case MSG_STOP:
                    doStop();
                    break;
                case MSG_DEQUEUE_INPUT_BUFFER:
                    doDequeueInputBuffer();
                    break;
                case MSG_DEQUEUE_OUTPUT_BUFFER:
                    doDequeueOutputBuffer();
                    break;
                case MSG_ENCODER:
                    doEncoder();
                    break;
                default:
            }
        }
    }

    /**
     * Runs on the recording thread; doRecord stays in its loop there until mInit or mStarted turns
     * false.
     */
    private class RenderingHandler extends Handler {
        public RenderingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECORD) {
                doRecord();
            }
        }
    }

    /**
     * use audio record to get raw audio frame
     */
    private void doRecord() {
        try {
            // With 16-bit mono at 8000 Hz, 640 bytes is 320 samples or 40 ms, but the size is
            // fixed for any format.
            final int readUnit = 640;
            final int writeUnit = readUnit;
            // Read size is at least 4096 bytes, rounded up to a multiple of 640: for a minimum of
            // 4096, 4096 % 640 = 256, so 384 is added, giving 4480, which is 7 frames.
            int AudioReadSize = Math.max(4096, mMinBufferSize);
            if (AudioReadSize % readUnit != 0) {
                AudioReadSize += (readUnit - AudioReadSize % readUnit);
            }
            final byte[] buffer = new byte[AudioReadSize];
            // leftBuffer holds a partial frame across reads; leftLen counts the bytes still needed
            // to fill it and is 640 when it is empty.
            final byte[] leftBuffer = new byte[writeUnit];
            int leftLen = writeUnit;

            while (mInit && mStarted) {
                int readSize = mAudioRecord.read(buffer, 0, AudioReadSize);
                if (mIsSendingCustomAudio) {
                    //discard the speaker data when sending custom audio
                    continue;
                }
                Log.d("Feng", "doRecord and speaker read Size: %s" + readSize);
                // These error codes end the loop; nothing reposts MSG_RECORD, so capture stays off
                // until the next doStart.
                if (readSize == AudioRecord.ERROR_INVALID_OPERATION
                        || readSize == AudioRecord.ERROR_BAD_VALUE) {
                    break;
                }

                if (readSize > 0) {
                    int pos = 0;
                    // split the read data into fixed-size frames, keeping the remainder for the next read
                    while (pos < readSize) {
                        int remaining = readSize - pos;
                        int index = writeUnit - leftLen;
                        // Example: with leftLen 200 and readSize 1000, the first pass copies 200
                        // bytes to finish a frame, the next copies 640 for another, and the last
                        // 160 go into leftBuffer, leaving leftLen at 480.
                        if (remaining >= leftLen) {
                            System.arraycopy(buffer, pos, leftBuffer, index, leftLen);
                            pos += leftLen;
                            // A fresh copy is queued because leftBuffer is reused for the next
                            // frame.
                            byte[] newBuffer = new byte[writeUnit];
                            System.arraycopy(leftBuffer, 0, newBuffer, 0, writeUnit);
                            addAudioFrame(newBuffer);
                            leftLen = writeUnit;
                        } else {
                            System.arraycopy(buffer, pos, leftBuffer, index, remaining);
                            leftLen = leftLen - remaining;
                            break;
                        }
                    }
                } else {
                    // Any other non-positive read, such as 0, also ends recording.
                    break;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the event thread from MSG_START.
     */
    private void doStart() {
        synchronized(mEventLock) {
            mStarted = true;
        }
        // Baseline for AAC timestamps, so the first input times start near 0.
        presentationTimeUs = System.currentTimeMillis() * 1000;
        frameNo = 0;

        if (mAudioRecord != null && mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
            mAudioRecord.startRecording();
            Log.d(TAG, "start record");
        }
        // AAC goes through MediaCodec with separate input and output pump messages, the mu-law
        // MIME uses the software doEncoder loop, and any other MIME only fills the audio pool.
        if (mMIME != null && mMIME.equals(MediaFormat.MIMETYPE_AUDIO_AAC)) {
            // An existing encoder is reused; doStop releases it and sets it to null.
            if (mEncoder == null) {
                try {
                    // Initialize
                    MediaFormat mediaFormat = MediaFormat.createAudioFormat(mMIME, mSampleRate, mChanelCount);
                    mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
                    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000);
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE,
                            MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    mEncoder = MediaCodec.createEncoderByType(mMIME);
                    mEncoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                    Log.d(TAG, "mEncoder initialize success");
                } catch (IOException e) {
                    e.printStackTrace();
                    synchronized(mEventLock) {
                        mStarted = false;
                    }
                    return;
                }
            }
            if (mCanceler != null) {
                mCanceler.setEnabled(true);
            }


            if (mEncoder != null) {
                mEncoder.start();
            }
            // Both pumps repost themselves every 10 ms while mStarted stays true.
            mEventHandler.sendEmptyMessage(MSG_DEQUEUE_INPUT_BUFFER);
            mEventHandler.sendEmptyMessage(MSG_DEQUEUE_OUTPUT_BUFFER);
        } else if (mMIME != null && mMIME.equals("audio/g711-mlaw")) {
            mEventHandler.sendEmptyMessage(MSG_ENCODER);
        }

        // Capture is started last, after the consumer loops are queued.
        mRecordingHandler.sendEmptyMessage(MSG_RECORD);
    }

    /**
     * Runs on the event thread from MSG_STOP.
     */
    private void doStop() {
        synchronized(mEventLock) {
            // Clearing mStarted stops every pump from reposting and ends the recording loop.
            mStarted = false;
        }
        if (mAudioRecord != null) {
            if (mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                mAudioRecord.stop();
            }
            mAudioRecord.release();
            mAudioRecord = null;
            Log.d(TAG, "stop record");
        }
        if (mCanceler != null) {
            mCanceler.setEnabled(false);
            mCanceler.release();
            mCanceler = null;
        }
        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
        }

        //NOTE: 必须先移除所有的消息，ex: doRecord(), 等， 不然等下调用的mEventHandler就已经为null
        mEventHandler.removeCallbacksAndMessages(null);
        mEventHandler = null;
        mRecordingHandler.removeCallbacksAndMessages(null);
        mRecordingHandler = null;

        // Quitting the event looper from inside its own message lets the looper finish after this
        // call, which is what stop()'s join waits for.
        if (mEventThread != null) {
            mEventThread.quit();
            mEventThread = null;
        }
        if (mRecordingThread != null) {
            mRecordingThread.quit();
            mRecordingThread = null;
        }
    }

    /**
     * Used only on the mu-law path; doEncoder reads it once per frame.
     */
    public void setSoundTransformer(SimpleSoundTransformer transformer) {
        mSoundHandler = transformer;
    }

    /**
     * Public, so other code can also feed PCM frames to the encoders; each frame is appended under
     * the pool lock.
     */
    public void addAudioFrame(byte[] audioFrame) {
        synchronized (mAudioFramePoolLock) {
            mAudioFramePool.add(audioFrame);
        }
    }

    public void addEncodeFrame(AVFrame encodeFrame) {
        synchronized (mEncodeFramePoolLock) {
            mEncodeFramePool.add(encodeFrame);
        }
    }

    /**
     * Returns null rather than throwing when the pool is empty.
     */
    public byte[] removeFirstAudioFrame() {
        synchronized (mAudioFramePoolLock) {
            if (mAudioFramePool.size() == 0) {
                return null;
            }
            return mAudioFramePool.removeFirst();
        }
    }

    /**
     * Lets doDequeueInputBuffer check for a frame without taking it before an input buffer is
     * free.
     */
    public byte[] peekAudioFrame() {
        synchronized (mAudioFramePoolLock) {
            return mAudioFramePool.peek();
        }
    }

    /**
     * Called from stop() and setSendingCustomAudioStatus on the caller's thread.
     */
    public void clearAudioFrame() {
        Log.e("Feng", "when clearAudioFrame, count =-> %s" + mAudioFramePool.size());
        synchronized (mAudioFramePoolLock) {
            mAudioFramePool.clear();
        }
    }

    public void clearEncodeFrame() {
        Log.e("Feng", "when clearEncodeFrame, count =-> %s" + mEncodeFramePool.size());
        synchronized (mEncodeFramePoolLock) {
            mEncodeFramePool.clear();
        }
    }

    /**
     * Drain point for encoded output; returns null when the pool is empty.
     */
    public AVFrame removeFirstEncodeFrame() {
        synchronized (mEncodeFramePoolLock) {
            if (mEncodeFramePool.size() == 0) {
                return null;
            }
            return mEncodeFramePool.removeFirst();
        }
    }

    public AVFrame peekEncodeFrame() {
        synchronized (mEncodeFramePoolLock) {
            return mEncodeFramePool.peek();
        }
    }

    /**
     * Moves frames from the audio pool into encoder input buffers until the pool is empty or no
     * buffer frees within 1 ms, then reposts itself 10 ms later while started.
     */
    public void doDequeueInputBuffer() {
        if (mEncoder == null) {
            return;
        }
        try {
            ByteBuffer[] inputBuffers = mEncoder.getInputBuffers();
            while (mStarted) {
                // A frame is peeked first so it stays in the pool when dequeueInputBuffer times
                // out.
                byte[] audioFrame = peekAudioFrame();
                if (audioFrame == null) {
                    break;
                }

                int inputBufferId = mEncoder.dequeueInputBuffer(TIMEOUT_US);
                if (inputBufferId >= 0) {
                    audioFrame = removeFirstAudioFrame();

                    ByteBuffer inputBuffer = inputBuffers[inputBufferId];
                    inputBuffer.clear();
                    inputBuffer.position(0);

                    inputBuffer.put(audioFrame, 0, audioFrame.length);

                    // Elapsed wall-clock time since doStart in microseconds; for example, 40 ms
                    // after start gives 40000.
                    long presentationTimeOffset = System.currentTimeMillis() * 1000 - presentationTimeUs;

                    mEncoder.queueInputBuffer(
                            inputBufferId,
                            0,
                            audioFrame.length,
                            presentationTimeOffset,
                            0
                    );
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "doDequeueInputBuffer", e);
        }
        if (mStarted) {
            mEventHandler.sendEmptyMessageAtTime(MSG_DEQUEUE_INPUT_BUFFER,
                    SystemClock.uptimeMillis() + 10);
        }
    }

    /**
     * Pulls encoded AAC packets and wraps each in an AVFrame with one header built per pass from
     * the codec id and flag shown, then reposts itself 10 ms later while started.
     */
    public void doDequeueOutputBuffer() {
        if (mEncoder == null) {
            return;
        }
        try {
            ByteBuffer[] outputBuffers = mEncoder.getOutputBuffers();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            AVFrame.FrameInfo frameInfo = new AVFrame.FrameInfo();
            frameInfo.codec_id = 136;
            frameInfo.flags = 0;
            byte[] frameInfoByte = AVFrame.FrameInfo.parseContent((short) 136, (byte) 0);
            while (mStarted) {
                int outputBufferId = mEncoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outputBufferId >= 0) {
                    ByteBuffer outputBuffer = outputBuffers[outputBufferId];
                    // info.size bytes are copied out before releaseOutputBuffer hands the buffer
                    // back to the codec.
                    byte[] encodedData = new byte[info.size];
                    outputBuffer.get(encodedData);
                    outputBuffer.clear();
                    outputBuffer.position(0);

                    AVFrame encodeFrame = new AVFrame(frameNo++, (byte) 0, frameInfoByte, encodedData, encodedData.length);
                    addEncodeFrame(encodeFrame);
                    mEncoder.releaseOutputBuffer(outputBufferId, false);
                } else if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.d(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                    break;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        if (mStarted) {
            mEventHandler.sendEmptyMessageAtTime(MSG_DEQUEUE_OUTPUT_BUFFER,
                    SystemClock.uptimeMillis() + 10);
        }
    }

    /**
     * mStarted is set on the event thread after start() returns, so this can still be false right
     * after start().
     */
    public boolean getRecordStatus() {
        return mStarted;
    }

    /**
     * Returns 0 when the recorder is absent or not initialised, as after stop().
     */
    public int getAudioSessionId() {
        if (mAudioRecord != null && mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            return mAudioRecord.getAudioSessionId();
        }
        return 0;
    }

    /**
     * Both pools are flushed on every change, so frames captured before the switch are not sent
     * after it.
     */
    public void setSendingCustomAudioStatus(boolean isSending) {
        mIsSendingCustomAudio = isSending;
        clearAudioFrame();
        clearEncodeFrame();
    }

    /**
     * Mu-law path: takes each frame from the audio pool, applies the transformer if one is set,
     * converts the frame to mu-law and queues the result, then reposts itself 10 ms later while
     * started.
     */
    public void doEncoder() {
        try {
            final AVFrame.FrameInfo frameInfo = new AVFrame.FrameInfo();
            frameInfo.codec_id = 137;
            frameInfo.flags = 0;
            final byte[] frameInfoByte = AVFrame.FrameInfo.parseContent((short) 137, (byte) 0);

            while (mInit && mStarted) {
                byte[] linear = removeFirstAudioFrame();
                if (linear == null) {
                    break;
                }
                // The transformer is read once into a local, and its output replaces the frame
                // only when it is not null.
                SimpleSoundTransformer soundTransformer = mSoundHandler;
                byte[] transformData = null;
                if (soundTransformer != null) {
                    transformData = soundTransformer.transform(linear);
                }
                if (mSoundHandler != null && transformData != null) {
                    linear = transformData;
                }
                // Each 16-bit sample becomes one mu-law byte, so a 640-byte frame gives 320
                // converted bytes in an array sized 640.
                byte[] ulaw = new byte[linear.length];
                G711.linear2ulaw(BytesTransUtil.getInstance().Bytes2Shorts(linear), 0, ulaw, linear.length / 2);
                //rtp head 12byte
                byte[] g711Data = ByteUtils.getBytes(ulaw, 12, 12 + linear.length / 2 - 1);
                Log.i(TAG, "G711u Encode END.");
                addEncodeFrame(new AVFrame(frameNo++, (byte) 0, frameInfoByte, g711Data, g711Data.length));
            }

        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        if (mStarted) {
            mEventHandler.sendEmptyMessageAtTime(MSG_ENCODER,
                    SystemClock.uptimeMillis() + 10);
        }
    }

}
