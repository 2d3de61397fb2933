/*
 * Named shader uniforms. fetchLocation looks up the uniform's location in a linked GL program, and
 * the float subclasses then upload their value at once. Because glUniform writes to the program
 * currently in use, fetchLocation should run on the GL thread with that program active.
 * VarFloatParamLens sends a tiny positive value in place of zero.
 */
package com.velvavio.generalplayer.gl;

import android.opengl.GLES20;

public class Param {
    public String name;
    /**
     * glGetUniformLocation gives -1 when the name is not an active uniform in the program.
     */
    public int location;

    public Param(String name) {
        super();
        this.name = name;
    }

    public void fetchLocation(int program) {
        this.location = GLES20.glGetUniformLocation(program, this.name);
    }

    @Override
    public String toString() {
        return name;
    }

    public void reset() {
    }

    public static class VarFloatParam extends FloatParam {
        public VarFloatParam(String name, float value, float min, float max) {
            super(name, value);
        }

        @Override
        public void setValue(float value) {
            this.value = value;
        }

        public float getValue() {
            return this.value;
        }
    }

    public static class FloatParam extends Param {
        float value;

        public FloatParam(String name, float value) {
            super(name);
            this.value = value;
        }

        @Override
        public void fetchLocation(int program) {
            super.fetchLocation(program);
            // A negative location means there is no such uniform, so nothing is uploaded.
            if (this.location < 0) {
                return;
            }
            // This is the only upload of the value, so setValue has no GL effect until
            // fetchLocation runs again.
            GLES20.glUniform1f(this.location, this.value);
        }

        public void setValue(float value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints in the form name=value, for example "gamma=1.0".
            return name + "=" + value;
        }
    }

    static class VarFloatParamLens extends VarFloatParam {
        public VarFloatParamLens(String name, float value, float defValue, float maxValue) {
            super(name, value, defValue, maxValue);
        }

        @Override
        public void fetchLocation(int program) {
            int location = GLES20.glGetUniformLocation(program, this.name);
            this.location = location;
            if (location < 0) return;
            // The value is read through getValue, so a value set earlier with setValue is what
            // gets uploaded.
            float value = getValue();
            // A zero value is replaced by a tiny epsilon
            if (value != 0.0f) {
                GLES20.glUniform1f(this.location, value);
            } else {
                GLES20.glUniform1f(this.location, 0.00001f);
            }
        }
    }
}
