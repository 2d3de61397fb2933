/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo;

/** GPU decoder type; nothing creates one in the stand-in. */
public class VideoFrameDecoderGPU extends VideoFrameDecoder {
}
