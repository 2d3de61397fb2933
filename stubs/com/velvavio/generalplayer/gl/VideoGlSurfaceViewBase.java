/* Stand-in for the velvavio general player runtime (outside camera player library). */
package com.velvavio.generalplayer.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLES 2 view that renders on request: initial() when the surface is created, drawFrame() on
 * each render, which clears to the placeholder colour before the subclass draws.
 */
public class VideoGlSurfaceViewBase extends GLSurfaceView {
    protected volatile boolean isInitial;
    protected volatile boolean isDroppingFrames;

    public VideoGlSurfaceViewBase(Context context) {
        super(context);
        setup();
    }

    public VideoGlSurfaceViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                initial();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                drawFrame();
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void drawFrame() {
        GLES20.glClearColor(0.12f, 0.12f, 0.12f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    protected void initial() {
        isInitial = true;
        isDroppingFrames = false;
    }

    protected void release() {
        isInitial = false;
    }

    public void queue(Runnable r) {
        queueEvent(r);
    }

    @Override
    protected void onDetachedFromWindow() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                release();
            }
        });
        super.onDetachedFromWindow();
    }
}
