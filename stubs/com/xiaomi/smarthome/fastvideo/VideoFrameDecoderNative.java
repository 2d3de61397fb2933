/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo;

/** Native decoder that may decode on the GPU; the stand-in never does. */
public class VideoFrameDecoderNative extends VideoFrameDecoder {
    public boolean isGPUDecode() {
        return false;
    }
}
