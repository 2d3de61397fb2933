/*
 * Part of the stand-in for the account passport client SDK (see standin.passport.PassportHttp):
 * its log, written to the Android log.
 */
package com.xiaomi.accountsdk.utils;

import android.util.Log;

public class AccountLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
