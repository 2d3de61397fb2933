/*
 * Shows a short toast from a string or a string resource, and does nothing for a null context or
 * null message. The resource form resolves the text through the given context and passes it to the
 * string form, which shows it with the application context.
 */
package com.xiaomi.smarthome.camera.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of the camera screens. */
public class ToastUtil {
    public static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        showMessage(context, context.getString(resId));
    }

    public static void showMessage(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
