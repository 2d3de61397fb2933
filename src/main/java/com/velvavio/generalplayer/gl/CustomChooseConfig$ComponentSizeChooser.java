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
     * One-slot buffer reused by every query, so one chooser must not be queried concurrently.
     */
    private int[] attribValue = new int[1];

    public CustomChooseConfig$ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        // Each size follows its attribute key; the last entry is the terminator the base class
        // replaces.
        super(new int[]{12324, redSize, 12323, greenSize, 12322, blueSize, 12321, alphaSize, 12325, depthSize, 12326, stencilSize,
                12344});
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

        if (egl.eglGetConfigAttrib(display, config, attribute, this.attribValue)) {
            return this.attribValue[0];
        }
        return defaultValue;
    }

    @Override
    public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
        for (EGLConfig config : configs) {
            int d = getConfigAttrib(egl, display, config, 12325, 0);
            int s = getConfigAttrib(egl, display, config, 12326, 0);
            // Depth and stencil are minimums, checked first to skip the four colour queries for
            // configs that fail.
            if ((d < this.depthSize) || (s < this.stencilSize)) {
                continue;
            }
            int r = getConfigAttrib(egl, display, config, 12324, 0);
            int g = getConfigAttrib(egl, display, config, 12323, 0);
            int b = getConfigAttrib(egl, display, config, 12322, 0);
            int a = getConfigAttrib(egl, display, config, 12321, 0);
            // Colour and alpha must equal the request exactly; the first exact match in array
            // order wins.
            if ((r == this.redSize) && (g == this.greenSize) && (b == this.blueSize) && (a == this.alphaSize)) {
                return config;
            }
        }
        return null;
    }
}
