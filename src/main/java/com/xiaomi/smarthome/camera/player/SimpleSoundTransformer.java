/*
 * Changes the pitch of audio buffers through a SoundTouch instance, using one of three types with
 * pitch codes 0, 6 and -3. nextType cycles through the types and setType picks one. transform
 * feeds each buffer in and collects output until it holds exactly as many bytes as it was given.
 * The instance and its buffers are created on first use, the pitch is pushed only when it changes,
 * and release sets a flag that ends transform's collecting loop.
 */
package com.xiaomi.smarthome.camera.player;

import android.util.Log;

import com.madv.soundtouch.SoundTouch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleSoundTransformer {
    private static final String TAG = "SimpleSoundTransformer";
    private byte[] outData;
    private int totalRead;
    private byte[] tmpOutData;
    private SoundTouch soundTouch;
    private boolean isClosed;
    /**
     * -1 means no type is selected and transform returns its input unchanged; nextType moves from
     * -1 to index 0.
     */
    private int curTypeIndex = -1;
    /**
     * Starts at Integer.MIN_VALUE so that the first ensureSoundTouch call always pushes the pitch.
     */
    private int lastPitch = Integer.MIN_VALUE;

    private List<Type> typeList = new ArrayList<Type>(3);

    public SimpleSoundTransformer() {
        typeList.add(new Type(0, "原声"));
        typeList.add(new Type(6, "小丑"));
        typeList.add(new Type(-3, "大叔"));
    }

    public Type nextType() {
        curTypeIndex++;
        if (curTypeIndex >= typeList.size()) {
            curTypeIndex = 0;
        }
        return typeList.get(curTypeIndex);
    }

    public void release() {
        isClosed = true;
    }

    public void setType(int index) {
        Log.i(TAG, "setType: " + index);
        // Any index outside 0..2 turns transformation off.
        if (index > 2 || index < 0) {
            curTypeIndex = -1;
        } else {
            curTypeIndex = index;
        }
    }

    public byte[] transform(byte[] data) {
        if (curTypeIndex < 0) return data;
        if (data == null) return null;
        if (!ensureSoundTouch()) {
            return data;
        }
        soundTouch.a(data, data.length);
        int nRequire = data.length;
        int nSamples = 0;
        // Output builds up in outData across calls through totalRead. For a 640-byte input, reads
        // of 320 and 320 reach 640 and return a copy. If the second read yields 0, null is
        // returned and the 320 bytes wait for the next call.
        do {
            nSamples = soundTouch.b(tmpOutData, nRequire - totalRead);
            if (nSamples > 0) {
                System.arraycopy(tmpOutData, 0, outData, totalRead, nSamples);
                totalRead += nSamples;
                if (totalRead == nRequire) {
                    totalRead = 0;
                    byte[] rst = new byte[nRequire];
                    System.arraycopy(outData, 0, rst, 0, nRequire);
                    Arrays.fill(outData, 0, outData.length, (byte) 0);
                    return rst;
                } else {
                    Log.d("SoundTransformer", "lose=====");
                }
            }
        } while (nSamples > 0 && !isClosed);
        return null;
    }

    private boolean ensureSoundTouch() {
        // Index 0 has pitch 0, so transform skips SoundTouch and returns the input.
        if (curTypeIndex == 0) {
            return false;
        }
        if (soundTouch == null) {
            soundTouch = new SoundTouch();
            soundTouch.c(1);
            soundTouch.e(8000);
            outData = new byte[640];//640 40ms
            tmpOutData = new byte[640];//640 40ms
        }
        int pitch = typeList.get(curTypeIndex).code;
        if (lastPitch != pitch) {
            soundTouch.d(pitch);
            lastPitch = pitch;
        }
        return true;
    }

    class Type {
        public int code;
        public String name;

        public Type(int code, String name) {
            this.code = code;
            this.name = name;
        }
    }
}
