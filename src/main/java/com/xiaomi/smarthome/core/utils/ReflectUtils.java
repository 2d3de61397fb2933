/*
 * Probes at runtime whether a named class, or a public method name on it, can be found.
 */
package com.xiaomi.smarthome.core.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static boolean isClassExit(String className) {
        try {
            // Class.forName also initializes the class; any Throwable, including linkage errors,
            // counts as absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isMethodExit(String className, String methodName) {
        try {
            // getMethods covers public methods, including inherited ones, and any overload with
            // the name matches.
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }
}
