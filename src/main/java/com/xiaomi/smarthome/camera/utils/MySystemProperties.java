package com.xiaomi.smarthome.camera.utils;

import java.lang.reflect.Method;

/** Reads a system property through the hidden android.os.SystemProperties; null when it cannot. */
public class MySystemProperties {
    public static String get(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
