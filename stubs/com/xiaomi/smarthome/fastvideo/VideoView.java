/*
 * Stand-in for the host card video view com.xiaomi.smarthome.fastvideo.VideoView (outside
 * native decoder/renderer). No picture is decoded: the view is a solid placeholder (black while
 * waiting, dark slate once frames arrive) that counts the frames it is given and reports clicks.
 */
package com.xiaomi.smarthome.fastvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.camera.VideoFrame;

public class VideoView extends FrameLayout {
    static final int COLOR_WAITING = Color.BLACK;
    static final int COLOR_PLAYING = 0xFF2F3E46;

    private volatile long mFrameCount;
    private int mFrameWidth;
    private int mFrameHeight;
    private IVideoViewListener mListener;

    public VideoView(Context context) {
        super(context);
        setBackgroundColor(COLOR_WAITING);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IVideoViewListener l = mListener;
                if (l != null) {
                    l.onVideoViewClick();
                }
            }
        });
    }

    /** Size in pixels the picture is shown at. */
    public void setVideoFrameSize(int width, int height, boolean keepRatio) {
        mFrameWidth = width;
        mFrameHeight = height;
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void setVideoViewListener(IVideoViewListener listener) {
        mListener = listener;
    }

    /** Takes one encoded frame (any thread). */
    public void drawVideoFrame(VideoFrame frame) {
        if (frame == null) {
            return;
        }
        if (mFrameCount++ == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setBackgroundColor(COLOR_PLAYING);
                }
            });
        }
    }

    public long getFrameCount() {
        return mFrameCount;
    }

    public interface IVideoViewListener {
        void onVideoViewClick();
    }
}
