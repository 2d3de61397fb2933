/*
 * Plays 16-bit mono PCM frames passed in by callers on a background worker thread that writes them
 * to a streaming AudioTrack. Call setAudioParams before startPlay, because the worker sizes its
 * buffers from mPlaySampleSize when it initialises. While the worker runs, putPlayAudio queues
 * frames. The worker moves each frame from the shared queue into a ByteDataBuffer, then reads
 * fixed-size chunks out of it for playback, boosting the volume for one device model. stopPlay
 * detaches the worker and empties the shared queue.
 */
package com.xiaomi.audioprocess;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import com.xiaomi.cameragroup.lib.WorkThread;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioProcess {
    public static final String TAG = "AudioProcess";
    private static final int ONE_FRAME_SAMPLE_TIME = 10;
    private String model;
    /**
     * Capacity is 30, but putPlayAudio clears the queue once it holds more than 10 frames, so put
     * rarely blocks and the backlog stays short.
     */
    private LinkedBlockingQueue<AudioFrame> mPlayAudioFrameQueue = new LinkedBlockingQueue<>(30);
    private AudioManager mAudioManager;
    /**
     * Byte count of one 10 ms chunk, set by setAudioParams.
     */
    private int mPlaySampleSize;
    private int mPlayAudioSampleRate;
    private AudioPlayThread mAudioPlayThread;
    private class AudioPlayThread extends WorkThread {
        public static final String TAG = "AudioProcessThread";
        AudioTrack audioTrack;
        byte[] audioPlayerBuffer;
        ByteDataBuffer mPlayByteDataBuffer;
        ByteBuffer mByteBuffer;
        AudioPlayThread() {
            super("AudioPlayThread");
        }

        @Override
        protected void doInitial() {
            SmartHomeLog.d(TAG, "AudioPlayThread doInitial");
            intialPlayer();
        }

        @Override
        protected void doRelease() {
            SmartHomeLog.d(TAG, "AudioPlayThread doRelease");
            releasePlayer();
        }

        /**
         * Each call does one of two things. If a chunk can be taken from the byte buffer, it plays
         * that chunk. Otherwise it blocks on the frame queue until a frame arrives and appends
         * that frame's bytes, so playback waits for data instead of spinning.
         */
        @Override
        protected int doRepeatWork() throws InterruptedException {
            if (!mIsRunning) {
                return 0;
            }
            int writeLen = 0;
            if (mPlayByteDataBuffer.take(audioPlayerBuffer)) {
                if (audioTrack == null) {
                    // No track could be created, so the frame is dropped.
                    return 0;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (DeviceModelManager.getInstance().isLvmiAQ1(model)) {
                        // Amplify 16-bit little-endian samples fourfold, clipped to the short range
                        for (int i = 0; i < audioPlayerBuffer.length; i += 2) {
                            // Rebuilds a little-endian sample: the low byte comes first, then the
                            // high byte. For bytes 0x10, 0x20 the sample is 8208; times 4 gives
                            // 32832, which is clipped to 32767 and written back as 0xFF, 0x7F.
                            short j = (short) (audioPlayerBuffer[i] & 0xff);
                            j |= (short) ((audioPlayerBuffer[i + 1] & 0xff) << 8);
                            int amplifyTemp = (j * 4);
                            if (amplifyTemp > Short.MAX_VALUE) {
                                amplifyTemp = Short.MAX_VALUE;
                            } else if (amplifyTemp < Short.MIN_VALUE) {
                                amplifyTemp = Short.MIN_VALUE;
                            }
                            for (int k = 0; k < 2; k++) {
                                audioPlayerBuffer[i + k] = Integer.valueOf(amplifyTemp & 0xff).byteValue();
                                amplifyTemp >>= 8;
                            }
                        }
                    }
                    ((Buffer) mByteBuffer).clear();
                    mByteBuffer.put(audioPlayerBuffer);
                    ((Buffer) mByteBuffer).rewind();
                    writeLen = audioTrack.write(mByteBuffer, mByteBuffer.capacity(), AudioTrack.WRITE_BLOCKING);
                } else {
                    // Before Lollipop, the byte-array write is used and no amplification is
                    // applied.
                    writeLen = audioTrack.write(audioPlayerBuffer, 0, audioPlayerBuffer.length);
                }
                // A short write is only logged; the remaining bytes of the chunk are not retried.
                if (writeLen != audioPlayerBuffer.length) {
                    SmartHomeLog.e(TAG, "audioTrack.write size error");
                }
            } else {
                AudioFrame audioFrame = mPlayAudioFrameQueue.take();
                if (audioFrame != null) {
                    mPlayByteDataBuffer.put(audioFrame.data);
                }
            }
            return 0;
        }

        /**
         * Returns early when a track exists, so its buffers are not reallocated. If construction
         * or play throws, audioTrack stays null and doRepeatWork discards each chunk it takes.
         */
        void intialPlayer() {
            if (audioTrack != null) {
                return;
            }
            int minPlayBufSize = AudioTrack.getMinBufferSize(mPlayAudioSampleRate,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            SmartHomeLog.d(TAG, "AudioTrack minSize:" + minPlayBufSize);
            try {
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        mPlayAudioSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, minPlayBufSize, AudioTrack.MODE_STREAM);

                audioTrack.play();
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "AudioTrack init" + e);
                if (audioTrack != null) {
                    audioTrack.release();
                }
                audioTrack = null;
            }

            audioPlayerBuffer = new byte[mPlaySampleSize];
            mByteBuffer = ByteBuffer.allocateDirect(mPlaySampleSize);
            mPlayByteDataBuffer = new ByteDataBuffer();
            // Discards frames queued before the worker was ready.
            mPlayAudioFrameQueue.clear();
        }

        /**
         * Flushes pending track data before releasing it. mByteBuffer is kept.
         */
        void releasePlayer() {
            if (audioTrack != null) {
                audioTrack.flush();
                audioTrack.release();
                audioTrack = null;
            }
            if (mPlayByteDataBuffer != null) {
                mPlayByteDataBuffer.clear();
                mPlayByteDataBuffer = null;
            }
            audioPlayerBuffer = null;
        }
    }
    public AudioProcess(Context context, String model) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.model = model;
    }

    public void abandonAudioFocus() {
        if(mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Frames are silently dropped when no worker is running. If more than 10 frames are waiting,
     * the whole backlog is discarded first, so playback jumps to the newest audio instead of
     * lagging. The method returns true in every case.
     */
    public boolean putPlayAudio(byte[] pcmData, long baseDts) {
            if (mAudioPlayThread != null && mAudioPlayThread.isRunning()) {
                if (mPlayAudioFrameQueue.size() > 10) {
                    mPlayAudioFrameQueue.clear();
                }
                try {
                    mPlayAudioFrameQueue.put(new AudioFrame(pcmData, baseDts));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
    }

    public void requestAudioFocus() {
        if(mAudioManager != null) {
            mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Sets the playback sample rate; one frame holds 10 ms of 16-bit mono PCM.
     * @param sampleRate playback sample rate in Hz
     */
    public void setAudioParams(int sampleRate) {
        mPlayAudioSampleRate = sampleRate;
        // One channel times 2 bytes per sample times 10 ms. For example, 16000 Hz gives
        // 16000*1*2*10/1000 = 320 bytes.
        mPlaySampleSize = mPlayAudioSampleRate * 1 * 2 * 10 / 1000;
    }

    /**
     * Only thread creation is synchronized; stopPlay is not, so calls racing with it are not
     * serialized.
     */
    public synchronized void startPlay() {
        SmartHomeLog.d(TAG, "startPlay");
        if(mAudioPlayThread == null) {
            mAudioPlayThread = new AudioPlayThread();
            mAudioPlayThread.start();
        }
    }

    public void stopPlay() {
        if (mAudioPlayThread != null) {
            mAudioPlayThread.stopThreadAsyn();
            // Nulled immediately so that a later startPlay builds a fresh worker.
            mAudioPlayThread = null;
        }
        mPlayAudioFrameQueue.clear();
    }

    /**
     * Stores the caller's array without copying it. Only data is read in this class; size and
     * timeStamp are set but never used here.
     */
    private static class AudioFrame
    {
        public byte[] data;
        public int size;

        AudioFrame(byte[] _data, int _size, long _timeStamp)
        {
            data = _data;
            size = _size;
            timeStamp = _timeStamp;
        }

        AudioFrame(byte[] _data, long _timeStamp) {
            this(_data, _data.length, _timeStamp);
        }

        long timeStamp;
    }

}
