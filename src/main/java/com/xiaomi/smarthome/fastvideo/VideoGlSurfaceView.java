/*
 * A GL surface view that buffers incoming video frames in a bounded queue and passes drawing,
 * setup and teardown to a pluggable frame decoder. Constructors take decoder settings from XML
 * attributes or arguments, or accept a ready decoder. A static count of live views decides the
 * layering of each new view. drawVideoFrame enqueues frames and, unless the decoder renders on the
 * GPU, requests a render. changeVideoFrameDecoder swaps decoders through a task given to the base
 * class's queue.
 */
package com.xiaomi.smarthome.fastvideo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velvavio.generalplayer.gl.VideoGlSurfaceViewBase;
import com.velvavio.generalplayer.utils.AVLog;
import com.velvavio.generalplayer.utils.AVSingleLog;
import com.xiaomi.h264videoplayer.R;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.fastvideo.decoder.MediaCodecUtil;

import java.util.concurrent.LinkedBlockingQueue;

public class VideoGlSurfaceView extends VideoGlSurfaceViewBase {

    /**
     * Capacity is fixed at VIDEO_QUEUE_SIZE (45), so put blocks once 45 frames wait.
     */
    protected LinkedBlockingQueue<VideoFrame> mAVFrameQueue = new LinkedBlockingQueue<>(VIDEO_QUEUE_SIZE);
    protected VideoFrameDecoder mVideoFrameDecoder;
    private BlockTimeTick mBlockTimeTick = new BlockTimeTick();;
    private boolean mUseHardDecoder;

    public static final int VIDEO_QUEUE_SIZE = 45;
    /**
     * Shared by every instance: each constructor adds one through setZOrder, and each detach from
     * a window takes one away.
     */
    private static int viewCount = 0;
    private int decodeType;

    /**
     * init is not called here, so mVideoFrameDecoder stays null and the null checks below make
     * drawing, sizing and release skip the decoder.
     */
    public VideoGlSurfaceView(Context context) {
        super(context);
        setZOrder();
    }

    public VideoGlSurfaceView(Context context, AttributeSet attrs, boolean useHardDecoder, int hard265Decoder) {
        super(context, attrs);
        if (attrs != null) {
            AVLog.debug("PhotoView", "attrs != null");
            TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.videoDecoder);
            // Values set in the layout override the constructor arguments, which serve only as
            // defaults.
            mUseHardDecoder = style.getBoolean(R.styleable.videoDecoder_hardDecoder, useHardDecoder);
            decodeType = style.getInt(R.styleable.videoDecoder_h265Decoder, hard265Decoder);
            style.recycle();
        } else {
            AVLog.debug("PhotoView", "attrs == null");
            mUseHardDecoder = useHardDecoder;
            decodeType = hard265Decoder;
        }
        init();
        setZOrder();
    }

    private void setZOrder(){
        // The first live view (count zero) is neither on top nor a media overlay; any later view
        // becomes a media overlay so it layers above the first.
        if(viewCount!=0){
            setZOrderOnTop(false);
            setZOrderMediaOverlay(true);
        }else{
            setZOrderOnTop(false);
            setZOrderMediaOverlay(false);
        }
        viewCount++;
    }

    /**
     * Uses the given decoder as is; init is skipped, so decodeType and mUseHardDecoder keep their
     * defaults.
     */
    public VideoGlSurfaceView(Context context, AttributeSet attrs, VideoFrameDecoder videoFrameDecoder) {
        super(context, attrs);
        mVideoFrameDecoder = videoFrameDecoder;
        mVideoFrameDecoder.setVideoGlSurfaceView(this);
        setZOrder();
    }

    protected void init() {
        MediaCodecUtil.CodecKey codecKey = new MediaCodecUtil.CodecKey(decodeType, 1920, 1080);
        // The hardware codec is still looked up, but the software decoder is always used
        AndroidH26xDecoderUtil.getDecode(codecKey);
        AVLog.debug("PhotoView", "force soft decoder");
        mVideoFrameDecoder = new VideoFrameDecoderFFMPEG(this, decodeType);
        AVLog.debug("PhotoView", mVideoFrameDecoder.getClass().getName());
    }

    public void drawFrame() {
        super.drawFrame();
        if (null != mVideoFrameDecoder)
            mVideoFrameDecoder.drawFrame();
    }

    @Override
    protected void release() {
        super.release();
        mAVFrameQueue.clear();
        if (null != mVideoFrameDecoder) {
            mVideoFrameDecoder.release();
        }
    }

    @Override
    protected void initial() {
        super.initial();
        clearQueue();
        if (null != mVideoFrameDecoder) {
            mVideoFrameDecoder.initial();
        }
    }

    public void clearQueue() {
        mAVFrameQueue.clear();
    }

    public synchronized void drawVideoFrame(final VideoFrame videoFrame) {
        AVSingleLog.getInstance().logOnce(this, "FIRST_RENDER_drawVideoFrame");
        // Frames arriving before initial are discarded, not queued.
        if (!isInitial) {
            return;
        }
        // While dropping is on, only I-frames pass, so the flag is only rechecked when an I-frame
        // arrives.
        if (!videoFrame.isIFrame && isDroppingFrames) {
            AVLog.error("PhotoView", "drop frames except IFrame");
            return;
        }

        try {
            mBlockTimeTick.checkTimeAndLog("PhotoView_drawVideoFrame" + " size:" + mAVFrameQueue.size());
            mBlockTimeTick.tick();
            // Integer math gives 45 * 2 / 3 = 30: with 31 frames waiting, dropping turns on, yet
            // this frame is still queued; it turns off only when an I-frame finds 30 or fewer.
            if (mAVFrameQueue.size() > VIDEO_QUEUE_SIZE * 2 / 3) {
                isDroppingFrames = true;
            } else {
                isDroppingFrames = false;
            }
            // Blocks if the queue is full; an interrupt while waiting empties the whole queue.
            mAVFrameQueue.put(videoFrame);
            AVSingleLog.getInstance().logOnce(this, "FIRST_RENDER_drawVideoFrame put");
            if (!isGPUDecoder()) {
                requestRender();
            }
        } catch (InterruptedException e) {
            AVLog.error("PhotoView", "drawVideoFrame InterruptedException:" + e.getMessage());
            clearQueue();
        }
    }

    /**
     * A native decoder reports its own mode, a VideoFrameDecoderGPU always counts, any other
     * decoder or a null one does not.
     */
    public boolean isGPUDecoder() {
        if (mVideoFrameDecoder != null) {
            if (mVideoFrameDecoder instanceof VideoFrameDecoderNative) {
                return ((VideoFrameDecoderNative) mVideoFrameDecoder).isGPUDecode();
            } else return mVideoFrameDecoder instanceof VideoFrameDecoderGPU;
        }
        return false;
    }

    public LinkedBlockingQueue<VideoFrame> getAVFrameQueue() {
        return mAVFrameQueue;
    }

    public int getVideoWidth() {
        if (mVideoFrameDecoder != null) {
            return mVideoFrameDecoder.getVideoWidth();
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mVideoFrameDecoder != null) {
            return mVideoFrameDecoder.getVideoHeight();
        }
        return 0;
    }

    public void changeVideoFrameDecoder(final VideoFrameDecoder videoFrameDecoder) {
        // Passing the current decoder again is a no-op, so it is not released and re-initialized.
        if (videoFrameDecoder == mVideoFrameDecoder) {
            return;
        }
        queue(new Runnable() {
            @Override
            public void run() {
                // Order matters: the old decoder is released and queued frames cleared before the
                // new decoder is initialized.
                if (null != mVideoFrameDecoder) {
                    mVideoFrameDecoder.release();
                }
                mVideoFrameDecoder = videoFrameDecoder;
                if (null != mAVFrameQueue) {
                    mAVFrameQueue.clear();
                }
                if (null != mVideoFrameDecoder) {
                    mVideoFrameDecoder.initial();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewCount--;
    }
}
