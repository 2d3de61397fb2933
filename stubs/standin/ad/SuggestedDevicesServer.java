/*
 * Stand-in for the suggested-devices (ad) server that tells the home page which devices to
 * advertise. A plain JDK HTTP server on 127.0.0.1 (a free port) in the same JVM, answering from
 * the cloud stand-in's data object (stubs/cloudstandin): its "suggested_devices" array, each entry
 * {"idx" (tile 0..4), "category", "name", "iconUrl", "bgUrl", "videoUrl", "jump" (intent URI)}.
 * POST /mhserver/suggested_devices with the body {"projectAppId", "signature", "timestamp"} is
 * answered {"code": 0, "message": "ok", "data": [...]} when the signature matches the timestamp
 * (ClientUtils.generateSignature), else HTTP 401; each accepted request is appended to the data's
 * "suggested_device_requests". The app is pointed at it with pointAppAt (SharedPreferences
 * "key_common_info" / "ad_host").
 */
package standin.ad;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.tv.utils.ClientUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestedDevicesServer {
    private final HttpServer mServer;
    private final JSONObject mData;

    private SuggestedDevicesServer(JSONObject data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/mhserver/", this::handle);
        mServer.start();
    }

    public static SuggestedDevicesServer start(JSONObject cloudData) {
        try {
            return new SuggestedDevicesServer(cloudData);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void pointAppAt(Context ctx, SuggestedDevicesServer server) {
        SharePrefsManager.setSettingString(ctx, "key_common_info", "ad_host", server.getBaseUrl() + "/mhserver/");
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        String reply;
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!"POST".equals(exchange.getRequestMethod()) || !path.equals("/mhserver/suggested_devices")) {
                status = 404;
                reply = new JSONObject().put("code", -1).put("message", "not found").toString();
            } else {
                JSONObject req = new JSONObject(body.isEmpty() ? "{}" : body);
                String timestamp = req.optString("timestamp");
                boolean signed;
                try {
                    signed = !timestamp.isEmpty() && ClientUtils.generateSignature(Long.parseLong(timestamp)).equals(req.optString("signature"));
                } catch (NumberFormatException e) {
                    signed = false;
                }
                if (!signed) {
                    status = 401;
                    reply = new JSONObject().put("code", 401).put("message", "bad signature").toString();
                } else {
                    synchronized (mData) {
                        JSONArray calls = mData.optJSONArray("suggested_device_requests");
                        if (calls == null) {
                            calls = new JSONArray();
                            mData.put("suggested_device_requests", calls);
                        }
                        calls.put(req);
                        JSONArray devices = mData.optJSONArray("suggested_devices");
                        status = 200;
                        reply = new JSONObject().put("code", 0).put("message", "ok")
                                .put("data", devices == null ? new JSONArray() : new JSONArray(devices.toString())).toString();
                    }
                }
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{\"code\":400,\"message\":\"bad request\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
