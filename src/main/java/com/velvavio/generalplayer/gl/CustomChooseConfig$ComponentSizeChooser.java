/*
 * Builds a config spec from requested red, green, blue, alpha, depth and stencil sizes, then
 * filters EGL's matches further. It returns the first config, in EGL's order, whose depth and
 * stencil are at least the requested sizes and whose four color sizes equal the requested sizes
 * exactly. Attribute reads go through one reused buffer.
 */
package com.velvavio.generalplayer.gl;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class CustomChooseConfig$ComponentSizeChooser extends CustomChooseConfig$BaseConfigChooser {

    protected int redSize;

    protected int greenSize;

    protected int blueSize;

    protected int alphaSize;

    protected int depthSize;

    protected int stencilSize;

    /**
     * A one-element scratch array that every getConfigAttrib call overwrites.
     */
    private int[] attribValue = new int[1];

    public CustomChooseConfig$ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        super(new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize, EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
                EGL10.EGL_NONE});
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    /**
     * If the query fails, this returns defaultValue. The callers pass 0, so a failed depth read
     * rejects the config whenever depthSize is above 0.
     */
    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

        if (egl.eglGetConfigAttrib(display, config, attribute, this.attribValue)) {
            return this.attribValue[0];
        }
        return defaultValue;
    }

    @Override
    public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
            // Depth and stencil are minimums. For example, a request of 16 depth accepts a 24-bit
            // depth config.
            if ((d < this.depthSize) || (s < this.stencilSize)) {
                continue;
            }
            int r = getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
            int g = getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
            int b = getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
            int a = getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
            // Color must match exactly. A request for 8,8,8,0 skips an RGBA8888 config because its
            // alpha is 8, not 0.
            if ((r == this.redSize) && (g == this.greenSize) && (b == this.blueSize) && (a == this.alphaSize)) {
                return config;
            }
        }
        // A null here makes chooseConfig throw "No config chosen".
        return null;
    }
}
