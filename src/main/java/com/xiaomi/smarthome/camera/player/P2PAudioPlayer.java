/*
 * Plays a stream of encoded audio frames. Callers queue AVFrame objects with addAudioFrame, a
 * MediaCodec decoder turns them into PCM, and an AudioTrack plays the result. Two HandlerThreads
 * carry the work: the event thread runs start, pause and stop, plus two self-reposting pumps that
 * feed the decoder and drain its output into a decoded-frame queue. The rendering thread runs one
 * loop that writes those frames to the track. The two frame queues, each behind its own lock, hand
 * data between threads, and every loop ends once mStarted is cleared by pause or stop.
 */
package com.xiaomi.smarthome.camera.player;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class P2PAudioPlayer {
    private static final int MSG_DEQUEUE_INPUT_BUFFER = 5;
    private static final int MSG_DEQUEUE_OUTPUT_BUFFER = 6;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_RENDER = 4;
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 3;
    private static final String TAG = "P2PAudioPlayer";
    private static final int TIMEOUT_US = 1000;
    private AudioTrack mAudioTrack;
    private final Object mAVFramePoolLock = new Object();
    private int mAudioFormat;
    private final ArrayDeque<AVFrame> mAVFramePool;
    private int mChanelConfig;
    private int mChanelCount;
    private MediaCodec mDecoder;
    private final Object mDecodedFramesLock = new Object();
    private final ArrayDeque<Frame> mDecodedFramePool;
    private EventHandler mEventHandler;
    private final Object mEventLock = new Object();
    private HandlerThread mEventThread;
    /**
     * True while the two threads and handlers built by init() exist; doStop clears it when it
     * tears them down, so the next start() builds them again.
     */
    private boolean mInit = false;
    private String mMIME = "audio/g711-alaw";
    /**
     * Computed once per init() and passed as the track buffer size to every AudioTrack that
     * doStart creates.
     */
    private int mMinBufferSize;
    private RenderingHandler mRenderingHandler;

    private HandlerThread mRenderingThread;
    private int mSampleRate;
    private int mSessionId = 0;
    /**
     * Set by doStart and cleared by doPause and doStop; both pumps and the render loop test it on
     * each pass to decide whether to keep going.
     */
    private boolean mStarted = false;
    private int mStreamType = 3;

    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * All lifecycle work and both pumps run on this one looper, so doStart, doPause, doStop
         * and the pumps run one at a time, in the order their messages were posted.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    P2PAudioPlayer.this.doStart();
                    return;
                case MSG_PAUSE:
                    P2PAudioPlayer.this.doPause();
                    return;
                case MSG_STOP:
                    P2PAudioPlayer.this.doStop();
                    return;
                case MSG_DEQUEUE_INPUT_BUFFER:
                    P2PAudioPlayer.this.doDequeueInputBuffer();
                    return;
                case MSG_DEQUEUE_OUTPUT_BUFFER:
                    P2PAudioPlayer.this.doDequeueOutputBuffer();
                    return;
                default:
                    return;
            }
        }
    }

    private class RenderingHandler extends Handler {
        public RenderingHandler(Looper looper) {
            super(looper);
        }

        /**
         * One MSG_RENDER per doStart is enough, because doRender keeps looping until mStarted is
         * cleared.
         */
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RENDER) {
                P2PAudioPlayer.this.doRender();
            }
        }
    }

    /**
     * One decoded PCM chunk copied out of a codec output buffer; info.size is the number of bytes
     * of byteBuffer that doRender writes to the track.
     */
    protected static class Frame {
        int bufferIndex;
        byte[] byteBuffer;
        final MediaCodec.BufferInfo info;

        Frame(MediaCodec.BufferInfo info, int bufferIndex, byte[] byteBuffer) {
            this.info = info;
            this.bufferIndex = bufferIndex;
            this.byteBuffer = byteBuffer;
        }
    }

    public P2PAudioPlayer(String mime, int streamType, int sampleRate, int chanelConfig, int audioFormat) {
        this(mime, streamType, sampleRate, chanelConfig, audioFormat, 0);
    }

    public P2PAudioPlayer(String mime, int streamType, int sampleRate, int chanelConfig, int audioFormat, int sessionId) {
        this.mAVFramePool = new ArrayDeque<>();
        this.mDecodedFramePool = new ArrayDeque<>();
        this.mMIME = mime;
        this.mStreamType = streamType;
        this.mSampleRate = sampleRate;
        this.mChanelConfig = chanelConfig;
        this.mAudioFormat = audioFormat;
        this.mSessionId = sessionId;
        // Maps the Android channel mask to the channel count that MediaFormat needs. For example,
        // 12 (stereo output) gives 2, 4 (mono output) gives 1, and any unlisted value falls back
        // to 1.
        switch (this.mChanelConfig) {
            case 1:
            case 2:
            case 4:
                this.mChanelCount = 1;
                break;
            case 3:
            case 12:
                this.mChanelCount = 2;
                break;
            default:
                this.mChanelCount = 1;
                break;
        }
    }

    /**
     * Called only from start() while mEventLock is held. The event thread gets priority -16, more
     * favourable than the renderer's -1, because lower Android priority values run sooner.
     * getLooper() waits until each thread's looper exists, so the handlers are valid once this
     * returns.
     */
    private void init() {
        this.mEventThread = new HandlerThread("AudioP", -16);
        this.mEventThread.start();
        this.mEventHandler = new EventHandler(this.mEventThread.getLooper());
        this.mRenderingThread = new HandlerThread("Audio-Renderer", -1);
        this.mRenderingThread.start();
        this.mRenderingHandler = new RenderingHandler(this.mRenderingThread.getLooper());
        this.mMinBufferSize = AudioTrack.getMinBufferSize(this.mSampleRate, this.mChanelConfig, this.mAudioFormat);
        this.mInit = true;
    }

    /**
     * Affects only the current track; doStart builds a new AudioTrack, so a volume set before a
     * later start is not carried over.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        Log.d(TAG, "setVolume, leftVolume = " + leftVolume + ", rightVolume = " + rightVolume);
        if (this.mAudioTrack != null) {
            this.mAudioTrack.setStereoVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Threads are created lazily on the first start, and again after stop(), because the stop
     * resets mInit once it has run on the event thread.
     */
    public void start() {
        Log.d(TAG, "start");
        synchronized (this.mEventLock) {
            if (this.mInit) {
                // Only queues the request; doStart runs later on the event thread. A start()
                // posted before a pending stop has run finds mInit still true and reuses the
                // handler, and doStop then sees the queued MSG_START and keeps the threads alive.
                this.mEventHandler.sendEmptyMessage(MSG_START);
            } else {
                init();
                this.mEventHandler.sendEmptyMessage(MSG_START);
            }
        }
    }

    public void stop() {
        Log.d(TAG, "stop");
        synchronized (this.mEventLock) {
            // Null before the first start and after a full stop; in that case only the queues
            // below are cleared.
            if (this.mEventHandler != null) {
                this.mEventHandler.sendEmptyMessage(MSG_STOP);
            }
        }
        // The queues are emptied at once on the caller's thread, while the teardown itself runs
        // later on the event thread.
        clearAudioFrames();
        clearDecodedFrames();
        Log.d(TAG, "P2pClient stop");
    }

    /**
     * Unlike stop(), leaves both frame queues intact, so a later start() resumes with whatever was
     * buffered.
     */
    public void pause() {
        Log.d(TAG, "pause");
        synchronized (this.mEventLock) {
            if (this.mEventHandler != null) {
                this.mEventHandler.sendEmptyMessage(MSG_PAUSE);
            }
        }
    }

    /**
     * Reflects the state only after the event thread has handled a start or pause, not when
     * start() or pause() returns.
     */
    public boolean getPlayStatus() {
        return this.mStarted;
    }

    /**
     * Producer entry point, callable from any thread; frames keep accumulating while paused
     * because nothing drains them until the input pump runs again.
     */
    public void addAudioFrame(AVFrame avFrame) {
        synchronized (this.mAVFramePoolLock) {
            this.mAVFramePool.add(avFrame);
        }
    }

    public void clearAudioFrames() {
        synchronized (this.mAVFramePoolLock) {
            this.mAVFramePool.clear();
        }
    }

    /**
     * Returns the head without removing it, or null when empty; the input pump uses this to avoid
     * taking a codec buffer it has nothing to put in.
     */
    public AVFrame peekAudioFrame() {
        AVFrame frame;
        synchronized (this.mAVFramePoolLock) {
            frame = this.mAVFramePool.peek();
        }
        return frame;
    }

    /**
     * Returns null on an empty queue instead of letting removeFirst throw NoSuchElementException.
     */
    protected AVFrame removeFirstAudioFrame() {
        AVFrame frame;
        synchronized (this.mAVFramePoolLock) {
            if (this.mAVFramePool.size() == 0) {
                frame = null;
            } else {
                frame = this.mAVFramePool.removeFirst();
            }
        }
        return frame;
    }

    public void addDecodedFrame(Frame frame) {
        synchronized (this.mDecodedFramesLock) {
            this.mDecodedFramePool.add(frame);
        }
    }

    public void clearDecodedFrames() {
        synchronized (this.mDecodedFramesLock) {
            this.mDecodedFramePool.clear();
        }
    }

    public Frame peekDecodedFrame() {
        Frame frame;
        synchronized (this.mDecodedFramesLock) {
            frame = this.mDecodedFramePool.peek();
        }
        return frame;
    }

    /**
     * Consumer side, used by doRender; returns null when empty so the render loop can wait.
     */
    protected Frame removeFirstDecodedFrame() {
        Frame frame;
        synchronized (this.mDecodedFramesLock) {
            if (this.mDecodedFramePool.size() == 0) {
                frame = null;
            } else {
                frame = this.mDecodedFramePool.removeFirst();
            }
        }
        return frame;
    }

    /**
     * Moves queued frames into codec input buffers in one burst, then reposts itself 10 ms later
     * while started. Each frame's timestamp becomes its presentation time.
     */
    public void doDequeueInputBuffer() {
        ByteBuffer inputBuffer;
        long timeoutUs = 1000;
        if (this.mDecoder == null) {
            return;
        }
        try {
            int index;
            ByteBuffer[] inputBuffers = this.mDecoder.getInputBuffers();
            // The peek comes before dequeueInputBuffer, so a codec buffer is taken only when a
            // frame is waiting. A negative index, meaning no free buffer within 1000 µs, ends the
            // burst until the next pass.
            while (this.mStarted && peekAudioFrame() != null && (index = this.mDecoder.dequeueInputBuffer(timeoutUs)) >= 0) {
                AVFrame frame = removeFirstAudioFrame();
                inputBuffer = inputBuffers[index];
                // clear() resets the limit to capacity, so the put below has room for the whole
                // frame.
                inputBuffer.clear();
                inputBuffer.position(0);
                inputBuffer.put(frame.frmData, 0, frame.getFrmSize());
                this.mDecoder.queueInputBuffer(index, 0, frame.getFrmSize(), frame.getTimeStamp(), 0);
            }
        } catch (Exception e) {
            Log.d(TAG, "doDequeueInputBuffer", e);
        }
        // Stops reposting once mStarted is false, which is how pause and stop end this pump.
        if (this.mStarted) {
            this.mEventHandler.sendEmptyMessageAtTime(MSG_DEQUEUE_INPUT_BUFFER, SystemClock.uptimeMillis() + 10);
        }
    }

    /**
     * Drains every ready output buffer, copies its info.size bytes into a new array and releases
     * the codec buffer at once so the codec can reuse it. For example, a 320-byte output becomes a
     * 320-byte Frame, and doRender later writes 320 bytes.
     */
    public void doDequeueOutputBuffer() {
        if (this.mDecoder == null) {
            return;
        }
        try {
            byte[] bytes;
            ByteBuffer[] outputBuffers = this.mDecoder.getOutputBuffers();
            while (this.mStarted) {
                // each decoded frame keeps its own info, so its size is not overwritten by later frames
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int index = this.mDecoder.dequeueOutputBuffer(info, 1000);
                if (index >= 0) {
                    ByteBuffer byteBuffer = outputBuffers[index];
                    bytes = new byte[info.size];
                    byteBuffer.get(bytes);
                    byteBuffer.clear();
                    byteBuffer.position(0);
                    addDecodedFrame(new Frame(info, index, bytes));
                    this.mDecoder.releaseOutputBuffer(index, false);
                } else if (index == -3) {
                    Log.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                } else if (index == -2) {
                    Log.d(TAG, "INFO_OUTPUT_FORMAT_CHANGED");
                    break;
                } else {
                    // Covers INFO_TRY_AGAIN_LATER, when nothing is ready within 1000 µs, and ends
                    // the burst.
                    break;
                }
            }
        } catch (Exception e2) {
            Log.d(TAG, e2.getMessage());
        }
        if (this.mStarted) {
            this.mEventHandler.sendEmptyMessageAtTime(MSG_DEQUEUE_OUTPUT_BUFFER, SystemClock.uptimeMillis() + 10);
        }
    }

    /**
     * Runs on the event thread. It sets mStarted first so the pumps it posts will loop, replaces
     * any AudioTrack left over from a pause, builds a decoder if pause or stop dropped it, and
     * then starts both pumps and the render loop.
     */
    private void doStart() {
        synchronized (this.mEventLock) {
            this.mStarted = true;
            if (this.mEventHandler == null || this.mRenderingHandler == null) {
                return;
            }
            if (this.mAudioTrack != null) {
                this.mAudioTrack.release();
            }
            // Mode 1 is AudioTrack.MODE_STREAM, so PCM is pushed with write(). The session id is
            // attached only when it is positive.
            if (this.mSessionId > 0) {
                this.mAudioTrack = new AudioTrack(this.mStreamType, this.mSampleRate, this.mChanelConfig, this.mAudioFormat, this.mMinBufferSize, 1, this.mSessionId);
            } else {
                this.mAudioTrack = new AudioTrack(this.mStreamType, this.mSampleRate, this.mChanelConfig, this.mAudioFormat, this.mMinBufferSize, 1);
            }
            Log.d(TAG, "AudioTrack init session id = " + this.mSessionId);
            Log.d(TAG, "AudioTrack mStreamType = " + this.mStreamType + ", mSampleRate = " + this.mSampleRate + ", mChanelConfig = " + this.mChanelConfig + ", mAudioFormat = " + this.mAudioFormat + ", mMinBufferSize = " + this.mMinBufferSize);
            // State 1 is STATE_INITIALIZED; a track that failed to initialise is not played here.
            if (this.mAudioTrack != null && this.mAudioTrack.getState() == 1) {
                this.mAudioTrack.play();
                if (Build.VERSION.SDK_INT >= 23) {
                    Log.d(TAG, "getBufferSizeInFrames = " + this.mAudioTrack.getBufferSizeInFrames());
                }
            }
            // After a pause or stop the decoder is null, so a new one is created. It is configured
            // with no surface and no crypto, and flags 0 means decode rather than encode.
            if (this.mDecoder == null) {
                try {
                    Log.d(TAG, "mSampleRate = " + this.mSampleRate + ", mChanelCount = " + this.mChanelCount);
                    MediaFormat format = MediaFormat.createAudioFormat(this.mMIME, this.mSampleRate, this.mChanelCount);
                    format.setInteger("max-input-size", 0);
                    this.mDecoder = MediaCodec.createDecoderByType(this.mMIME);
                    this.mDecoder.configure(format, null, null, 0);
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }
            }
            if (this.mDecoder != null) {
                try {
                    this.mDecoder.start();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // The only place either pump is posted from outside itself; after this, each pump
            // reposts itself.
            this.mEventHandler.sendEmptyMessage(MSG_DEQUEUE_INPUT_BUFFER);
            this.mEventHandler.sendEmptyMessage(MSG_DEQUEUE_OUTPUT_BUFFER);
            this.mRenderingHandler.sendEmptyMessage(MSG_RENDER);
            Log.d(TAG, "doStart");
        }
    }

    /**
     * Polls the decoded queue and waits 100 ms via CommApis.SleepMS when it is empty. In stream
     * mode write() blocks until the track has room, which paces the loop to playback speed. Any
     * exception ends the loop until the next doStart posts MSG_RENDER.
     */
    private void doRender() {
        try {
            while (this.mStarted) {
                Frame frame = removeFirstDecodedFrame();
                if (frame == null || frame.info == null) {
                    CommApis.SleepMS(100);
                } else {
                    // Play state 3 is PLAYSTATE_PLAYING; this resumes the track if it is paused or
                    // stopped before writing.
                    if (this.mAudioTrack.getPlayState() != 3) {
                        this.mAudioTrack.play();
                    }
                    this.mAudioTrack.write(frame.byteBuffer, 0, frame.info.size);
                    int unused = frame.info.size;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
    }

    /**
     * Keeps the AudioTrack until the next start replaces it, but flush() drops the audio it has already
     * buffered. The decoder is released. The frame queues are left as they are.
     */
    private void doPause() {
        Log.d(TAG, "doPause");
        synchronized (this.mEventLock) {
            // Cleared under mEventLock before any teardown, so the pumps and the render loop stop
            // at their next check.
            this.mStarted = false;
        }
        // State 0 is STATE_UNINITIALIZED; flush and pause are skipped for such a track.
        if (!(this.mAudioTrack == null || this.mAudioTrack.getState() == 0)) {
            this.mAudioTrack.flush();
            this.mAudioTrack.pause();
        }
        if (this.mDecoder != null) {
            try {
                this.mDecoder.stop();
                this.mDecoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mDecoder = null;
        }
    }

    /**
     * Releases the track and decoder and quits both threads, unless a start is already queued
     * behind it. Handlers are removed before the threads quit, so no pending pump message runs on
     * a dead looper.
     */
    private void doStop() {
        Log.d(TAG, "doStop");
        synchronized (this.mEventLock) {
            this.mStarted = false;
            // Runs in the order flush, stop, release, so buffered audio is dropped rather than
            // played out before the track is freed.
            if (!(this.mAudioTrack == null || this.mAudioTrack.getState() == 0)) {
                this.mAudioTrack.flush();
                this.mAudioTrack.stop();
                this.mAudioTrack.release();
                this.mAudioTrack = null;
            }
            if (this.mDecoder != null) {
                try {
                    this.mDecoder.stop();
                    this.mDecoder.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.mDecoder = null;
            }
            if (this.mEventHandler.hasMessages(MSG_START)) {
                // A start() already queued behind this stop reuses both threads, so only the
                // pumps' and the render loop's pending messages are dropped.
                this.mEventHandler.removeMessages(MSG_DEQUEUE_INPUT_BUFFER);
                this.mEventHandler.removeMessages(MSG_DEQUEUE_OUTPUT_BUFFER);
                this.mRenderingHandler.removeMessages(MSG_RENDER);
                return;
            }
            // Reset while mEventLock is held, and start() checks it under that same lock, so
            // start() sees either the live handler or mInit false and never a half-torn-down
            // state.
            this.mInit = false;
            this.mEventHandler.removeCallbacksAndMessages(null);
            this.mEventHandler = null;
            this.mRenderingHandler.removeCallbacksAndMessages(null);
            this.mRenderingHandler = null;
            if (this.mEventThread != null) {
                this.mEventThread.quit();
                this.mEventThread = null;
            }
            if (this.mRenderingThread != null) {
                this.mRenderingThread.quit();
                this.mRenderingThread = null;
            }
            Log.d(TAG, "doStop");
        }
    }

    /**
     * Takes effect only when the next doStart creates an AudioTrack; a value of 0 or less selects
     * the constructor without a session id.
     */
    public void setSessionId(int sessionId) {
        this.mSessionId = sessionId;
    }
}
