package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import android.content.Context;
import android.text.TextUtils;

/**
 * Resources named in device configs. A name that is not a resource of the app is shown as it is
 * (strings) or gives 0 (drawables).
 */
public class ResourceUtil {
    public static String getString(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static int getDrawableResourceId(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
