/*
 * Picks an EGL config for a GLSurfaceView. The constructor adds an OpenGL ES 2 renderable-type
 * requirement to the caller's attribute list. chooseConfig asks EGL how many configs match,
 * fetches them, and hands them to the subclass's chooseMatchingConfig. Every failure, including
 * zero matches or a null pick, throws IllegalArgumentException.
 */
package com.velvavio.generalplayer.gl;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public abstract class CustomChooseConfig$BaseConfigChooser implements GLSurfaceView.EGLConfigChooser {
    protected int[] configSpec;

    public CustomChooseConfig$BaseConfigChooser(int[] configSpec) {
        this.configSpec = filterConfigSpec(configSpec);
    }

    // Replaces the trailing EGL_NONE with EGL_RENDERABLE_TYPE = 4 (ES2) and a new EGL_NONE
    private int[] filterConfigSpec(int[] configSpec) {
        // The input must end with EGL_NONE and must not be empty, since the last entry is dropped.
        // For example, a 13-entry spec becomes 15 entries: 12 are copied, then index 12 holds
        // EGL_RENDERABLE_TYPE, 13 holds the ES2 bit and 14 holds EGL_NONE.
        int len = configSpec.length;
        int[] newConfigSpec = new int[len + 2];
        System.arraycopy(configSpec, 0, newConfigSpec, 0, len - 1);
        newConfigSpec[len - 1] = EGL10.EGL_RENDERABLE_TYPE;
        newConfigSpec[len] = EGL14.EGL_OPENGL_ES2_BIT;
        newConfigSpec[len + 1] = EGL10.EGL_NONE;
        return newConfigSpec;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The first call passes a null array, so it only writes the match count, which then sizes
        // the array for the second call.
        int[] num_config = new int[1];
        if (!egl.eglChooseConfig(display, this.configSpec, null, 0, num_config)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = num_config[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[numConfigs];
        if (!egl.eglChooseConfig(display, this.configSpec, configs, numConfigs, num_config)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        EGLConfig config = chooseMatchingConfig(egl, display, configs);
        if (config == null) {
            throw new IllegalArgumentException("No config chosen");
        }
        return config;
    }

    abstract EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs);
}
