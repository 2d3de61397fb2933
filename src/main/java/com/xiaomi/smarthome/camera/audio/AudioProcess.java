/*
 * Plays camera audio as 16-bit mono PCM and records the microphone for talk-back, each direction
 * on its own worker thread. Two bounded queues sit between the threads and callers: putPlayAudio
 * feeds the play thread, which writes to an AudioTrack, and the record thread fills the record
 * queue, which pullRecordAudio drains. The start and stop methods are synchronized and create or
 * drop the thread objects. Sample rate and codec tag must be set before a thread starts, because
 * each thread reads them when it initialises.
 */
package com.xiaomi.smarthome.camera.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.xiaomi.cameragroup.lib.WorkThread;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays decoded camera audio (16-bit mono PCM) and records the microphone for talk-back.
 * startPlay plays only, startSpeaking records only, startCall does both; stop ends all of them.
 * Each played or recorded frame holds 10 ms of audio at the rate given to setAudioParams.
 */
public class AudioProcess {
    public static final String TAG = "CameraAudioProcess";
    private static final int FRAME_MS = 10;

    private final AudioManager mAudioManager;
    private final String mModel;
    private final String mModelSub;
    private int mSampleRate = 8000;
    /**
     * Bytes in 10 ms of 16-bit mono audio, as rate × 2 bytes × 10 / 1000: 160 at 8000 Hz, 320 at
     * 16000 Hz.
     */
    private int mFrameSize = 8000 * 2 * FRAME_MS / 1000;
    private int mAudioType;
    private int mAudioMode = AudioManager.MODE_NORMAL;

    private final LinkedBlockingQueue<AudioFrame> mPlayQueue = new LinkedBlockingQueue<>(50);
    private final LinkedBlockingQueue<AudioFrame> mRecordQueue = new LinkedBlockingQueue<>(50);
    private PlayThread mPlayThread;
    private RecordThread mRecordThread;

    public AudioProcess(Context context, String model) {
        this(context, model, null);
    }

    public AudioProcess(Context context, String model, String modelSub) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mModel = model;
        mModelSub = modelSub;
    }

    /** Sample rate in Hz of both directions. */
    public void setAudioParams(int sampleRate) {
        // Zero or negative rates are ignored, so the previous rate and frame size stay paired.
        if (sampleRate <= 0) {
            return;
        }
        mSampleRate = sampleRate;
        mFrameSize = sampleRate * 2 * FRAME_MS / 1000;
    }

    /** Codec id recorded frames are tagged with (136 = AAC, otherwise G.711). */
    public void setAudioType(int audioType) {
        mAudioType = audioType;
    }

    /** AudioManager mode used while a call or talk-back runs. */
    public void setAudioMode(int mode) {
        mAudioMode = mode;
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public synchronized void startPlay() {
        // Playing alone and speaking alone exclude each other, so each one stops the other
        // direction first; startCall keeps both.
        stopRecord();
        startPlayThread();
    }

    public synchronized void startSpeaking() {
        stopPlay();
        startRecordThread();
    }

    public synchronized void startCall() {
        startPlayThread();
        startRecordThread();
    }

    public synchronized void stop() {
        stopPlay();
        stopRecord();
    }

    public void clearPlay() {
        mPlayQueue.clear();
    }

    /** Queues decoded PCM for playback; a backlog over 10 frames is dropped to keep latency low. */
    public boolean putPlayAudio(AudioFrame frame) {
        // Returns false while playback is stopped, so frames are not queued with nothing to drain
        // them.
        if (frame == null || mPlayThread == null) {
            return false;
        }
        // With 11 frames waiting (110 ms), the backlog is discarded and only the new frame is
        // queued, trading a gap for lower delay.
        if (mPlayQueue.size() > 10) {
            mPlayQueue.clear();
        }
        return mPlayQueue.offer(frame);
    }

    /** The next recorded frame, waiting up to 100 ms; null when nothing was recorded. */
    public AudioFrame pullRecordAudio() {
        try {
            return mRecordQueue.poll(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread can still see it was interrupted.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public boolean isPlaying() {
        // True once a play thread exists, even if its AudioTrack failed to open.
        return mPlayThread != null;
    }

    public boolean isRecording() {
        return mRecordThread != null;
    }

    private void startPlayThread() {
        if (mPlayThread == null) {
            // Leftover frames from an earlier session are cleared so they are not played first.
            mPlayQueue.clear();
            mPlayThread = new PlayThread();
            mPlayThread.start();
        }
    }

    private void startRecordThread() {
        if (mRecordThread == null) {
            mRecordQueue.clear();
            if (mAudioManager != null) {
                // The call mode is set before recording starts and is put back to MODE_NORMAL only
                // in stopRecord, and only when a record thread was running.
                mAudioManager.setMode(mAudioMode);
            }
            mRecordThread = new RecordThread();
            mRecordThread.start();
        }
    }

    private void stopPlay() {
        if (mPlayThread != null) {
            mPlayThread.stopThreadAsyn();
            mPlayThread = null;
        }
        mPlayQueue.clear();
    }

    private void stopRecord() {
        if (mRecordThread != null) {
            mRecordThread.stopThreadAsyn();
            mRecordThread = null;
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
        }
        mRecordQueue.clear();
    }

    private class PlayThread extends WorkThread {
        private AudioTrack mTrack;

        PlayThread() {
            super("CameraAudioPlay");
        }

        @Override
        protected void doInitial() {
            int min = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(min, mFrameSize * 4), AudioTrack.MODE_STREAM);
                mTrack.play();
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "AudioTrack init " + e);
                if (mTrack != null) {
                    mTrack.release();
                }
                // On failure the track stays null, and doRepeatWork then takes frames off the
                // queue without playing them.
                mTrack = null;
            }
        }

        @Override
        protected void doRelease() {
            if (mTrack != null) {
                try {
                    // stop throws IllegalStateException on a track that never started playing; it
                    // is ignored so release still frees the track.
                    mTrack.stop();
                } catch (IllegalStateException ignored) {
                }
                mTrack.release();
                mTrack = null;
            }
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            // Blocks until a frame arrives.
            AudioFrame frame = mPlayQueue.take();
            // mIsRunning is checked after the blocking take, so a frame taken once the thread has
            // been stopped is not written.
            if (frame != null && frame.data != null && mTrack != null && mIsRunning) {
                return mTrack.write(frame.data, 0, frame.data.length);
            }
            return 0;
        }
    }

    private class RecordThread extends WorkThread {
        private AudioRecord mRecord;
        private byte[] mBuffer;

        RecordThread() {
            super("CameraAudioRecord");
        }

        @Override
        protected void doInitial() {
            // One reusable buffer of exactly one 10 ms frame.
            mBuffer = new byte[mFrameSize];
            int min = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            try {
                mRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, mSampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, mFrameSize * 4));
                mRecord.startRecording();
            } catch (Exception e) {
                SmartHomeLog.e(TAG, "AudioRecord init " + e);
                if (mRecord != null) {
                    mRecord.release();
                }
                mRecord = null;
            }
        }

        @Override
        protected void doRelease() {
            if (mRecord != null) {
                try {
                    mRecord.stop();
                } catch (IllegalStateException ignored) {
                }
                mRecord.release();
                mRecord = null;
            }
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            // Without a recorder the loop sleeps one frame time instead of spinning.
            if (mRecord == null) {
                Thread.sleep(FRAME_MS);
                return 0;
            }
            int read = mRecord.read(mBuffer, 0, mBuffer.length);
            if (read > 0) {
                // The read bytes are copied out because mBuffer is overwritten by the next read.
                byte[] pcm = new byte[read];
                System.arraycopy(mBuffer, 0, pcm, 0, read);
                // At 50 queued frames (500 ms) offer fails.
                if (!mRecordQueue.offer(new AudioFrame(pcm, System.currentTimeMillis(), mAudioType))) {
                    // The sender fell behind: drop the oldest frame for the newest.
                    mRecordQueue.poll();
                    mRecordQueue.offer(new AudioFrame(pcm, System.currentTimeMillis(), mAudioType));
                }
            } else {
                // A zero or negative result from read is an error or no data; sleeping one frame
                // time keeps the loop from spinning.
                Thread.sleep(FRAME_MS);
            }
            return read;
        }
    }

    /** A block of 16-bit PCM with its timestamp and the codec id it came from or goes to. */
    public static class AudioFrame {
        public byte[] data;
        public long timeStamp;
        public int type;

        public AudioFrame(byte[] data, long timeStamp, int type) {
            this.data = data;
            this.timeStamp = timeStamp;
            this.type = type;
        }
    }
}
