/*
 * Part of the stand-in for the account passport (the maker's sign-in server and its client SDK,
 * com.xiaomi.accountsdk.* and com.xiaomi.passport.utils.AccountHelper in stubs/). The passport
 * requests go to the cloud stand-in on this machine: its base URL is the app setting
 * key_common_info/cloud_host (see stubs/cloudstandin and the cloud contract). Without that setting
 * there is no passport to ask and every request fails with an IOException.
 */
package standin.passport;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.core.CoreApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PassportHttp {
    private static final int TIMEOUT_MS = 15000;

    /** Status code and body of one reply. */
    public static final class Reply {
        public final int code;
        public final String body;

        Reply(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private PassportHttp() {
    }

    /** The passport base URL from the app setting; context null means the app's context. */
    public static String baseUrl(Context context) throws IOException {
        Context ctx = context;
        if (ctx == null) {
            try {
                ctx = CoreApi.getAppContext();
            } catch (RuntimeException e) {
                throw new IOException("passport stand-in: no application context");
            }
        }
        String host = SharePrefsManager.getSettingString(ctx, "key_common_info", "cloud_host", "");
        if (TextUtils.isEmpty(host)) {
            throw new IOException("passport stand-in: setting key_common_info/cloud_host is empty");
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /** GET base + path with the given query pairs (name, value, name, value, ...). */
    public static Reply get(Context context, String path, String... query) throws IOException {
        Uri.Builder builder = Uri.parse(baseUrl(context) + path).buildUpon();
        for (int i = 0; i + 1 < query.length; i += 2) {
            builder.appendQueryParameter(query[i], query[i + 1] == null ? "" : query[i + 1]);
        }
        return getUrl(builder.build().toString());
    }

    public static Reply getUrl(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Reply(code, read(in));
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
