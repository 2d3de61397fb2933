/*
 * Stand-in for the native SoundTouch voice changer (outside library, obfuscated member names:
 * a = put samples, b = receive samples, c = channels, d = pitch, e = sample rate). No pitch
 * shifting is done: samples put in come out unchanged, in order.
 */
package com.madv.soundtouch;

import java.io.ByteArrayOutputStream;

public class SoundTouch {
    private byte[] mFifo = new byte[0];
    private int mChannels = 1;
    private int mSampleRate = 8000;
    private int mPitch;

    /** Puts len bytes of 16-bit PCM. */
    public synchronized void a(byte[] data, int len) {
        int n = Math.min(len, data.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream(mFifo.length + n);
        out.write(mFifo, 0, mFifo.length);
        out.write(data, 0, n);
        mFifo = out.toByteArray();
    }

    /** Takes up to max bytes into out; returns how many. */
    public synchronized int b(byte[] out, int max) {
        int n = Math.min(Math.min(max, out.length), mFifo.length);
        if (n <= 0) {
            return 0;
        }
        System.arraycopy(mFifo, 0, out, 0, n);
        byte[] rest = new byte[mFifo.length - n];
        System.arraycopy(mFifo, n, rest, 0, rest.length);
        mFifo = rest;
        return n;
    }

    public void c(int channels) {
        mChannels = channels;
    }

    public void d(int pitch) {
        mPitch = pitch;
    }

    public void e(int sampleRate) {
        mSampleRate = sampleRate;
    }
}
