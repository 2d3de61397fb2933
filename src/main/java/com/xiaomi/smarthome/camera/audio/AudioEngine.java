/*
 * Runs a camera's audio in play, speak or two-way call mode. Incoming encoded frames are queued by
 * playAudio, decoded on AudioDecodeThread and handed to AudioProcess for playback. Recorded audio
 * is pulled from AudioProcess on AudioEncodeSendThread, cut into fixed-size chunks, encoded to AAC
 * or G711 and passed to the IAudioSender. mStatus records the current mode, and the synchronized
 * start and stop methods create or drop the two worker threads to match it.
 */
package com.xiaomi.smarthome.camera.audio;

import android.content.Context;

import com.aac.utils.DecodeAAC;
import com.xiaomi.aaccodec.AACDecode;
import com.xiaomi.aaccodec.AACEncode;
import com.xiaomi.aaccodec.G711;
import com.xiaomi.audioprocess.ByteDataBuffer;
import com.xiaomi.cameragroup.lib.WorkThread;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;

import java.util.concurrent.LinkedBlockingQueue;

public class AudioEngine {

    private IAudioSender            mIAudioSender;
    private String                  model;
    /**
     * Every constructor assigns this, yet several methods still check it for null before use.
     */
    public AudioProcess mAudioProcess    = null;

    /**
     * Holds encoded frames from playAudio until the decode thread takes them, so it is the
     * hand-off between the caller's thread and decoding.
     */
    private LinkedBlockingQueue<SAudioFrame>    mAudioFrameQueue;
    private volatile AudioDecodeThread          mAudioDecodeThread;
    private volatile AudioEncodeSendThread      mAudioEncodeSendThread;

    // 门锁子机
    private boolean isLoockCateye = false;

    // 0 = stopped, 1 = playing, 2 = speaking, 3 = call
    private volatile int            mStatus;

    public AudioEngine(Context context, String model, int audio_params) {
        this.model = model;
        // Capacity 200, so playAudio's put blocks the caller once 200 frames wait undecoded.
        mAudioFrameQueue = new LinkedBlockingQueue<SAudioFrame>(200);
        mAudioProcess = new AudioProcess(context, model);
        mAudioProcess.setAudioParams(audio_params);
    }
    public AudioEngine(Context context, String model,String modelSub, int audio_params) {
        this.model = model;
        mAudioFrameQueue = new LinkedBlockingQueue<SAudioFrame>(200);
        mAudioProcess = new AudioProcess(context, model,modelSub);
        mAudioProcess.setAudioParams(audio_params);
    }

    /**
     * The cateye flag is read only by the encode thread, where it selects the smallest G711 chunk
     * of 640 bytes.
     */
    public AudioEngine(Context context, String model, int audio_params,boolean loockCateye) {
        this.model = model;

        // 门锁子机
        isLoockCateye = loockCateye;

        mAudioFrameQueue = new LinkedBlockingQueue<SAudioFrame>(200);
        mAudioProcess = new AudioProcess(context, model);
        mAudioProcess.setAudioParams(audio_params);
    }

    /**
     * Drops queued encoded frames and AudioProcess's pending playback but leaves mStatus and both
     * threads as they are.
     */
    public void clearQueue() {
        mAudioFrameQueue.clear();
        if (mAudioProcess != null) {
            mAudioProcess.clearPlay();
        }
    }

    public void playAudio(byte[] background, long timestamp, int codec_id) {
        // Frames that arrive while stopped or speaking (no decode thread runs) are dropped, so
        // stale audio never builds up in the queue.
        if (mStatus == 0 || mStatus == 2) {
            return;
        }
        SAudioFrame frame = new SAudioFrame();
        frame.data = background;
        frame.timeStamp = timestamp;
        frame.type = codec_id;
        try {
            // If interrupted while waiting for space, this frame is lost and only a stack trace is
            // printed.
            mAudioFrameQueue.put(frame);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setAudioMode(int mode) {
        mAudioProcess.setAudioMode(mode);
    }

    public void setAudioSender(IAudioSender sender) {
        mIAudioSender = sender;
    }

    public void setAudioType(int audio_codec){
        if(mAudioProcess != null){
            mAudioProcess.setAudioType(audio_codec);
        }
    }

    /**
     * The no-argument form always starts a two-way call.
     */
    public synchronized void startCall() {
        startCall(true);
    }

    /**
     * 开始播放
     */
    public synchronized void startPlay() {
        // Returning here keeps an already running play session from being torn down and rebuilt.
        if (mStatus == 1) {
            return;
        }
        // stop() ends any speak or call threads and nulls both references, so the null check below
        // always creates a fresh decode thread.
        stop();
        mAudioFrameQueue.clear();
        mAudioProcess.startPlay();
        if (mAudioDecodeThread == null) {
            mAudioDecodeThread = new AudioDecodeThread();
            mAudioDecodeThread.start();
        }
        // Status is set last, so playAudio keeps dropping frames until the decode thread exists.
        mStatus = 1;
    }

    /**
     * 本地对讲
     */
    public synchronized void startSpeak() {
        if (mStatus == 2) {
            return;
        }
        // This also ends the decode thread, so speak mode sends audio without playing any; the new
        // encode thread keeps mIsTwoWay false and sends G711 tagged 1.
        stop();
        mAudioProcess.startSpeaking();
        if (mAudioEncodeSendThread == null) {
            mAudioEncodeSendThread = new AudioEncodeSendThread();
            mAudioEncodeSendThread.start();
        }
        mStatus = 2;
    }

    public synchronized void stop() {
        // Clearing the status first makes playAudio stop enqueuing while the threads are being
        // shut down.
        mStatus = 0;
        if (mAudioProcess != null) {
            mAudioProcess.stop();
        }
        if (mAudioDecodeThread != null) {
            mAudioDecodeThread.stopThreadAsyn();
            mAudioDecodeThread = null;
        }
        if (mAudioEncodeSendThread != null) {
            mAudioEncodeSendThread.stopThreadAsyn();
            mAudioEncodeSendThread = null;
        }
        // Cleared after the threads are told to stop, so no frame from the old session reaches the
        // next one.
        mAudioFrameQueue.clear();
    }

    class AudioDecodeThread extends WorkThread {

        byte[]          audioPlayerBuffer;
        AACDecode       mAACDecode;

        public AudioDecodeThread() {
            super("AudioDecodeThread");
        }

        @Override
        protected void doInitial() {
            // Reused output buffer for every decode; 10240 bytes is the most one frame may decode
            // to.
            audioPlayerBuffer = new byte[10240];
            mAACDecode = new AACDecode();
            mAACDecode.initial();
            // The native DecodeAAC decoder is opened only for these models, matching the same
            // check in doRelease and doRepeatWork.
            if(DeviceModelManager.getInstance().isSyvoLinCamera(model)){
                DecodeAAC.nOpen();
            }
        }

        @Override
        protected void doRelease() {
            try {
                audioPlayerBuffer = null;
                mAACDecode.release();
                if(DeviceModelManager.getInstance().isSyvoLinCamera(model)){
                    DecodeAAC.nClose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            // take blocks until a frame arrives; checking mIsRunning afterwards discards a frame
            // taken after the thread was told to stop.
            SAudioFrame frame = mAudioFrameQueue.take();
            if (frame == null || !mIsRunning) {
                return 0;
            }
            int ret = -1;

            // These models decode every frame natively whatever its type; other models pick by
            // frame.type: 136 AAC, 137 G711u, 140 raw PCM, anything else the G711 decoder.
            if(DeviceModelManager.getInstance().isSyvoLinCamera(model)){
                ret = DecodeAAC.nDecode(frame.data, (int) frame.timeStamp, audioPlayerBuffer, audioPlayerBuffer.length);
            }else{
                if (frame.type == 136) {
                    ret = mAACDecode.decode(frame.data, 0, frame.data.length, audioPlayerBuffer, audioPlayerBuffer.length);
                    frame.type = 136;
                }
                else if(frame.type == 137){
                    ret = com.madv.dlowl.android.tutk.G711.g711u_Decode(frame.data, audioPlayerBuffer, frame.data.length);
                }
                else if(frame.type == 140){
                    // raw PCM, played as is
                    ret = Math.min(frame.data.length, 640);
                    System.arraycopy(frame.data, 0, audioPlayerBuffer, 0, ret);
                }
                else {
                    ret = G711.decode(frame.data, 0, frame.data.length, audioPlayerBuffer);
                }
            }

            // A ret of zero or less means no output and the frame is skipped; the copy is needed
            // because audioPlayerBuffer is overwritten on the next loop.
            if (ret > 0 && mIsRunning) {
                byte[] audioData = new byte[ret];
                System.arraycopy(audioPlayerBuffer, 0, audioData, 0, ret);
                AudioProcess.AudioFrame audioFrame = new AudioProcess.AudioFrame(audioData, frame.timeStamp, frame.type);
                if(mAudioProcess != null)
                    mAudioProcess.putPlayAudio(audioFrame);
            }
            return 0;
        }
    }

    /**
     * Pulls recorded audio from AudioProcess in a loop, encodes it and hands it to the sender; it
     * does nothing while no sender is set.
     */
    private class AudioEncodeSendThread extends WorkThread {

        ByteDataBuffer  byteDataBuffer;
        private byte[]  aacBuffer;
        private byte[]  g711Buffer;
        AACEncode       mAACEncode;
        private boolean mIsTwoWay;

        AudioEncodeSendThread() {
            super("AudioEncodeSendThread");
        }

        @Override
        protected void doInitial() {
            mAACEncode = new AACEncode();
            mAACEncode.initial(16000, 1, 32000);
            aacBuffer = new byte[2048];
            // The array length is the chunk size fed to G711.encode: 640 bytes for the cateye,
            // 1280 for two-way, 2048 otherwise. mIsTwoWay is read here, which is why startCall
            // sets it before start().
            if (isLoockCateye) {
                g711Buffer = new byte[640];
            } else {
                if (mIsTwoWay) {
                    g711Buffer = new byte[1280];
                } else {
                    g711Buffer = new byte[2048];
                }
            }
            byteDataBuffer = new ByteDataBuffer();
        }

        @Override
        protected void doRelease() {
            if (mAACEncode != null) {
                mAACEncode.release();
                mAACEncode = null;
            }
            aacBuffer = null;
            byteDataBuffer.clear();
            g711Buffer = null;
            byteDataBuffer = null;
        }

        @Override
        protected int doRepeatWork() throws InterruptedException {
            if (!mIsRunning) {
                return 0;
            }
            if(mAudioProcess == null){
                return 0;
            }

            AudioProcess.AudioFrame frame = mAudioProcess.pullRecordAudio();
            if (frame == null ||
                    mIAudioSender == null) {
                return 0;
            }
            // These models skip buffering and encoding: each recorded frame is sent as is, tagged
            // 140 like raw PCM on the decode side.
            if(DeviceModelManager.getInstance().isHualaiCamera(model)){
                mIAudioSender.onSendAudio(frame.data, 140);
                return 0;
            }

            // Recorded frames vary in size, so bytes are gathered here and the encoder only runs
            // when take fills a whole chunk.
            byteDataBuffer.put(frame.data);

            // AAC chunks are 2048 bytes; all other types go through G711 and are tagged 138 in
            // two-way mode, 1 otherwise.
            if (frame.type == 136) {
                if (byteDataBuffer.take(aacBuffer)) {
                    byte[] data = mAACEncode.encode(aacBuffer, 0, aacBuffer.length);
                    if (data != null) {
                        mIAudioSender.onSendAudio(data, 136);
                    }
                }
            } else {
                if (byteDataBuffer.take(g711Buffer)) {
                    byte[] g711Data = G711.encode(g711Buffer, 0, g711Buffer.length);
                    if (g711Data != null) {
                        if (mIsTwoWay) {
                            mIAudioSender.onSendAudio(g711Data, 138);
                        }
                        else{
                            mIAudioSender.onSendAudio(g711Data, 1);
                        }
                    }
                }
            }
            return 0;
        }

        /**
         * Only has effect before the thread starts, since the buffer size is chosen in doInitial.
         */
        public void setIsTwoWay(boolean isTwoWay) {
            mIsTwoWay = isTwoWay;
        }

    }

    /**
     * 开始双向对讲
     */
    public synchronized void startCall(boolean isTwoWay) {
        // Unlike startPlay and startSpeak, this does not call stop() first, so threads that are
        // already running are kept, unless the encode thread's two-way setting differs.
        if (mStatus == 3) {
            return;
        }

        // A decode thread already running from play mode is kept, so playback continues into the
        // call.
        if(mAudioProcess != null)
            mAudioProcess.startCall();

        if (mAudioDecodeThread == null) {
            mAudioDecodeThread = new AudioDecodeThread();
            mAudioDecodeThread.start();
        }

        // An encode thread left running with a different two-way setting is replaced here.
        if (mAudioEncodeSendThread != null && mAudioEncodeSendThread.mIsTwoWay != isTwoWay) {
            mAudioEncodeSendThread.stopThreadAsyn();
            mAudioEncodeSendThread = null;
        }
        if (mAudioEncodeSendThread == null) {
            mAudioEncodeSendThread = new AudioEncodeSendThread();
            mAudioEncodeSendThread.setIsTwoWay(isTwoWay);
            mAudioEncodeSendThread.start();

        }
        // Set only after both threads exist, so playAudio does not enqueue frames before a decoder
        // is running.
        mStatus = 3;
    }
}
