/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo.decoder;

/** Decoder lookup keys. */
public class MediaCodecUtil {
    /** type 2 = H.265, otherwise H.264; with the largest frame size wanted. */
    public static class CodecKey {
        public final int type;
        public final int width;
        public final int height;

        public CodecKey(int type, int width, int height) {
            this.type = type;
            this.width = width;
            this.height = height;
        }

        public String mimeType() {
            return type == 2 ? "video/hevc" : "video/avc";
        }
    }
}
