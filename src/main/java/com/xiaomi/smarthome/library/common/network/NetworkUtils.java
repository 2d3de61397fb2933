package com.xiaomi.smarthome.library.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Environment;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Network and storage checks used by the download helpers. */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True on a mobile network whose access point is the WAP gateway ("cmwap"). */
    public static boolean isCmwap(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && "cmwap".equalsIgnoreCase(info.getExtraInfo());
    }

    /** The same URL sent through the WAP gateway that the system proxy setting names. */
    public static String getCMWapUrl(URL url) {
        return url.getProtocol() + "://" + Proxy.getDefaultHost() + ":" + Proxy.getDefaultPort() + url.getFile();
    }

    public static boolean hasNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The external storage is busy (shared, checking, missing) when it is not mounted. */
    public static boolean isSDCardBusy() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Closes the wrapped stream as soon as its end has been read. */
    public static class DoneHandlerInputStream extends FilterInputStream {
        private boolean mDone;

        public DoneHandlerInputStream(InputStream in) {
            super(in);
        }

        @Override
        public int read() throws IOException {
            int result = super.read();
            if (result == -1) {
                done();
            }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = super.read(buffer, offset, count);
            if (result == -1) {
                done();
            }
            return result;
        }

        private void done() throws IOException {
            if (!mDone) {
                mDone = true;
                close();
            }
        }
    }
}
