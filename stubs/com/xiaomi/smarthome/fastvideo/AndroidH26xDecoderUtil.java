/* Stand-in for the host video decoder library com.xiaomi.smarthome.fastvideo (outside native decoder). */
package com.xiaomi.smarthome.fastvideo;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.xiaomi.smarthome.fastvideo.decoder.MediaCodecUtil;

/** Finds the platform hardware-capable decoder for a key. */
public class AndroidH26xDecoderUtil {
    /** Name of a platform decoder for the key's type and size, or null when none fits. */
    public static String getDecode(MediaCodecUtil.CodecKey key) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (info.isEncoder()) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(key.mimeType())) {
                        MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                        if (caps == null || caps.isSizeSupported(key.width, key.height)) {
                            return info.getName();
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }
}
