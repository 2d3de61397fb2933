package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;

/** Questions about the build and the TV the app runs on. */
public class CommonUtils {
    /** Total memory at or below this marks a low-performance TV (1 GiB). */
    private static final long LOW_PERFORMANCE_MEMORY = 1024L * 1024 * 1024;
    /** TV system features, named like the ones the doorbell and toast code test. */
    private static final String FEATURE_OLED = "mitv.hardware.oled";
    private static final String FEATURE_VOICE_ASSISTANT = "mitv.hardware.xiaoai_mode";

    /** Login with the TV's system account, unless the build logs in by QR code. */
    public static boolean isLoginBySystemAccount() {
        return !SmartHomeClient.getThirdLogin();
    }

    public static boolean isLowPerformanceTv() {
        return MemUtils.getTotalMemoryByteDirect() <= LOW_PERFORMANCE_MEMORY;
    }

    public static boolean isOledTv(Context context) {
        return context.getPackageManager().hasSystemFeature(FEATURE_OLED);
    }

    /** Picture-in-picture by voice needs the TV's voice assistant. */
    public static boolean isVoiceControlSupportPip(Context context) {
        return context.getPackageManager().hasSystemFeature(FEATURE_VOICE_ASSISTANT);
    }
}
