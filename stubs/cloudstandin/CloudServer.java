/*
 * Stand-in for the maker's cloud: the smart-home API server that holds the account's homes,
 * rooms and devices and commands the devices, plus the account passport endpoints. A plain JDK
 * HTTP server on 127.0.0.1 (a free port), started in the same JVM, answering from a JSON data
 * object that the caller gives; device writes are stored in that object and reads are answered
 * from it. The app is pointed at it with pointAppAt (SharedPreferences "key_common_info" /
 * "cloud_host").
 *
 * Data (see example-data.json):
 *   "account": {"userId", "passToken", "serviceToken", "ssecurity"}   the one account
 *   "qr": {"scanned": bool}                                            QR login state
 *   "homes": [{"id", "name", "owner" (uid, default the account: other uids make a home shared with
 *              the account), "dids": [default-room dids], "rooms": [{"id", "name", "dids"}],
 *              "order": {"front": [dids], "rooms": {"<roomId>": [dids]}}}]
 *   "devices": [{"did", "token", "name", "model", "isOnline", "spec_type", "room_id", "permitLevel",
 *                "extra": {...}, "props": {"prop.2.1": value, "power": "on", ...}}]
 *   "device_page_size": n           largest device-list page the server hands out
 *   "product_configs": {"<model>": {"icon_real", "pd_id", ...}}   /v2/productconfig/single_pull and
 *                                   /v2/public/get_product_config
 *   "app_configs": {"<name>": {...}}                               /app/service/getappconfig
 *   (/app/home/rpc/<did> and /app/miotspec/prop/get are answered from the devices' "props")
 *   "apis": {"<path>": result}      any other /app path: answered with that result; the request's
 *                                   data is appended to "calls": {"<path>": [data, ...]}
 *   "stat_policy": {...}            reply of /stat/upload; uploads are appended to "stat_uploads"
 *   (each QR code the passport hands out has its token appended to "qr_tokens"; /passport/qr.png
 *    serves it as a PNG of its loginUrl, drawn with ZXing)
 *   "specs": {"<urn>": {instance}}  the spec service: /miot-spec-v2/instance?type=<urn> answers
 *                                   the instance (HTTP 404 for a URN not held)
 *
 * Protocol: /app/<path> requests carry the cookies userId and serviceToken, which must match the
 * account (else HTTP 401), except the public /app/v2/public/ and /app/service/ paths. A request
 * with a "_nonce" parameter is sealed as SmartHomeRc4Api (or SmartHomeAesApi) seals it: the
 * signature is checked (else 401), the parameters decrypted, and the reply encrypted the same way.
 * Replies are {"code", "message", "result"}.
 */
package cloudstandin;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.core.network.api.SmartHomeAesApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudServer {
    private final HttpServer mServer;
    private final JSONObject mData;
    private static final int QR_SIZE = 240;
    private final Set<String> mQrTokens = new HashSet<>();

    private CloudServer(JSONObject data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static CloudServer start(File dataJson) {
        try {
            return start(new JSONObject(new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static CloudServer start(JSONObject data) {
        try {
            return new CloudServer(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void pointAppAt(Context ctx, CloudServer server) {
        SharePrefsManager.setSettingString(ctx, "key_common_info", "cloud_host", server.getBaseUrl());
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public JSONObject getData() {
        return mData;
    }

    public void stop() {
        mServer.stop(0);
    }

    // ---- HTTP plumbing ----

    private static Map<String, String> parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return into;
        }
        for (String part : text.split("&")) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
        }
        return into;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            synchronized (mData) {
                String path = exchange.getRequestURI().getRawPath();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery(), new TreeMap<String, String>());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(body, params);
                }
                if (path.startsWith("/passport/")) {
                    passport(exchange, path.substring("/passport".length()), params);
                } else if (path.equals("/miot-spec-v2/instance")) {
                    JSONObject specs = mData.optJSONObject("specs");
                    JSONObject spec = specs == null || params.get("type") == null ? null : specs.optJSONObject(params.get("type"));
                    send(exchange, spec == null ? 404 : 200, spec == null ? error(-404, "no spec instance").toString() : spec.toString());
                } else if (path.equals("/stat/upload")) {
                    append(mData, "stat_uploads", new JSONObject(body));
                    send(exchange, 200, ok(mData.optJSONObject("stat_policy")).toString());
                } else if (path.startsWith("/app/")) {
                    api(exchange, path, params);
                } else {
                    send(exchange, 404, error(-404, "not found").toString());
                }
            }
        } catch (Exception e) {
            send(exchange, 500, error(-500, String.valueOf(e)).toString());
        }
    }

    private static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "ok").put("result", result == null ? new JSONObject() : result);
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void append(JSONObject object, String key, Object value) throws JSONException {
        JSONArray array = object.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            object.put(key, array);
        }
        array.put(value);
    }

    private JSONObject account() {
        return mData.optJSONObject("account");
    }

    // ---- passport ----

    private void passport(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        JSONObject account = account();
        String base = getBaseUrl() + "/passport";
        if (path.equals("/qr")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            mQrTokens.add(token);
            append(mData, "qr_tokens", token);
            send(exchange, 200, new JSONObject().put("qr", base + "/qr.png?token=" + token)
                    .put("loginUrl", base + "/login?token=" + token).put("lp", base + "/lp?token=" + token).toString());
        } else if (path.equals("/qr.png") && mQrTokens.contains(params.get("token"))) {
            // the QR code of the token's loginUrl, as a phone would scan it
            BitMatrix matrix = new QRCodeWriter().encode(base + "/login?token=" + params.get("token"), BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        } else if (path.equals("/login") && mQrTokens.contains(params.get("token"))) {
            // the phone that scanned the code confirms the login
            mData.put("qr", new JSONObject().put("scanned", true));
            send(exchange, 200, ok(null).toString());
        } else if (path.equals("/lp") && mQrTokens.contains(params.get("token"))) {
            JSONObject qr = mData.optJSONObject("qr");
            if (qr != null && qr.optBoolean("scanned")) {
                send(exchange, 200, new JSONObject().put("userId", account.optString("userId"))
                        .put("passToken", account.optString("passToken")).put("serviceToken", account.optString("serviceToken"))
                        .put("ssecurity", account.optString("ssecurity")).toString());
            } else {
                send(exchange, 202, new JSONObject().put("scanned", false).toString());
            }
        } else if (path.equals("/serviceToken")) {
            if (account.optString("userId").equals(params.get("userId")) && account.optString("passToken").equals(params.get("passToken"))) {
                send(exchange, 200, new JSONObject().put("serviceToken", account.optString("serviceToken"))
                        .put("ssecurity", account.optString("ssecurity")).toString());
            } else {
                send(exchange, 401, error(401, "invalid pass token").toString());
            }
        } else if (path.equals("/time")) {
            send(exchange, 200, new JSONObject().put("time", System.currentTimeMillis()).toString());
        } else {
            send(exchange, 404, error(-404, "not found").toString());
        }
    }

    // ---- the smart-home API ----

    private void api(HttpExchange exchange, String path, Map<String, String> params) throws Exception {
        String api = path.substring("/app".length());
        JSONObject account = account();
        Map<String, String> cookies = new TreeMap<>();
        String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        boolean open = api.startsWith("/v2/public/") || api.startsWith("/service/");
        if (!open && !(account.optString("userId").equals(cookies.get("userId"))
                && account.optString("serviceToken").equals(cookies.get("serviceToken")))) {
            send(exchange, 401, error(401, "auth err").toString());
            return;
        }
        String key = null;
        boolean aes = false;
        String nonce = params.remove("_nonce");
        if (nonce != null) {
            key = SmartHomeRc4Api.signedNonce(account.optString("ssecurity"), nonce);
            Map<String, String> signed = new TreeMap<>(params);
            signed.put("_nonce", nonce);
            if (!SmartHomeRc4Api.sign(exchange.getRequestMethod(), path, signed, key).equals(params.remove("signature"))) {
                send(exchange, 401, error(401, "bad signature").toString());
                return;
            }
            String data = params.get("data");
            aes = data != null && !SmartHomeRc4Api.decrypt(key, data).trim().matches("(?s)^[\\[{].*");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                entry.setValue(aes ? SmartHomeAesApi.aesDecrypt(key, entry.getValue()) : SmartHomeRc4Api.decrypt(key, entry.getValue()));
            }
        }
        String dataText = params.get("data");
        JSONObject data = dataText == null || dataText.isEmpty() ? new JSONObject() : new JSONObject(dataText);
        String reply = route(api, data).toString();
        if (key != null) {
            reply = aes ? SmartHomeAesApi.aesEncrypt(key, reply) : SmartHomeRc4Api.encrypt(key, reply);
        }
        send(exchange, 200, reply);
    }

    private JSONObject route(String api, JSONObject data) throws Exception {
        switch (api) {
            case "/v2/homeroom/gethome":
                return homeList();
            case "/v2/home/get_device_order":
                return deviceOrder(data.optJSONArray("home_ids"));
            case "/home/device_list_page":
                return deviceListPage(data);
            case "/v2/home/home_device_list":
                return homeDeviceList(data.optString("home_id"));
            case "/v2/productconfig/single_pull":
                return productConfig(data);
            case "/v2/public/get_product_config": {
                JSONObject configs = mData.optJSONObject("product_configs");
                JSONObject config = configs == null ? null : configs.optJSONObject(data.optString("models"));
                JSONArray list = new JSONArray();
                if (config != null) {
                    list.put(new JSONObject(config.toString()).put("model", data.optString("models")));
                }
                return ok(new JSONObject().put("configs", list));
            }
            case "/service/getappconfig": {
                JSONObject configs = mData.optJSONObject("app_configs");
                Object content = configs == null ? null : configs.opt(data.optString("name"));
                return content == null ? error(-1, "no config") : ok(new JSONObject().put("content", content));
            }
            case "/miotspec/prop/get": {
                JSONArray params = data.optJSONArray("params");
                JSONObject first = params == null ? null : params.optJSONObject(0);
                return rpc(first == null ? "" : first.optString("did"), new JSONObject().put("method", "get_properties").put("params", params));
            }
            default:
                if (api.startsWith("/home/rpc/")) {
                    return rpc(api.substring("/home/rpc/".length()).split("/")[0], data);
                }
                JSONObject apis = mData.optJSONObject("apis");
                if (apis == null || !apis.has(api)) {
                    return error(-8, "unknown api " + api);
                }
                JSONObject calls = mData.optJSONObject("calls");
                if (calls == null) {
                    calls = new JSONObject();
                    mData.put("calls", calls);
                }
                append(calls, api, data);
                return ok(apis.get(api));
        }
    }

    private String owner(JSONObject home) {
        return home.optString("owner", account().optString("userId"));
    }

    private boolean isShared(JSONObject home) {
        return !owner(home).equals(account().optString("userId"));
    }

    private static List<String> homeDids(JSONObject home) {
        List<String> dids = new ArrayList<>();
        JSONArray own = home.optJSONArray("dids");
        for (int i = 0; own != null && i < own.length(); i++) {
            dids.add(own.optString(i));
        }
        JSONArray rooms = home.optJSONArray("rooms");
        for (int i = 0; rooms != null && i < rooms.length(); i++) {
            JSONArray roomDids = rooms.optJSONObject(i).optJSONArray("dids");
            for (int j = 0; roomDids != null && j < roomDids.length(); j++) {
                dids.add(roomDids.optString(j));
            }
        }
        return dids;
    }

    private JSONArray homes() {
        JSONArray homes = mData.optJSONArray("homes");
        return homes != null ? homes : new JSONArray();
    }

    private JSONObject homeList() throws JSONException {
        JSONArray own = new JSONArray();
        JSONArray shared = new JSONArray();
        for (int i = 0; i < homes().length(); i++) {
            JSONObject home = homes().optJSONObject(i);
            JSONArray rooms = new JSONArray();
            JSONArray dataRooms = home.optJSONArray("rooms");
            for (int j = 0; dataRooms != null && j < dataRooms.length(); j++) {
                JSONObject room = dataRooms.optJSONObject(j);
                rooms.put(new JSONObject().put("id", room.optString("id")).put("name", room.optString("name"))
                        .put("dids", room.optJSONArray("dids") != null ? room.optJSONArray("dids") : new JSONArray()));
            }
            JSONObject out = new JSONObject().put("id", home.optString("id")).put("name", home.optString("name"))
                    .put("uid", owner(home)).put("roomlist", rooms)
                    .put("dids", home.optJSONArray("dids") != null ? home.optJSONArray("dids") : new JSONArray());
            (isShared(home) ? shared : own).put(out);
        }
        return ok(new JSONObject().put("homelist", own).put("share_home_list", shared));
    }

    private JSONObject deviceOrder(JSONArray homeIds) throws JSONException {
        JSONArray orders = new JSONArray();
        for (int i = 0; i < homes().length(); i++) {
            JSONObject home = homes().optJSONObject(i);
            JSONObject order = home.optJSONObject("order");
            if (order == null || homeIds == null || !homeIds.toString().contains("\"" + home.optString("id") + "\"")) {
                continue;
            }
            JSONArray rooms = new JSONArray();
            JSONObject roomOrders = order.optJSONObject("rooms");
            for (Iterator<String> it = roomOrders != null ? roomOrders.keys() : new ArrayList<String>().iterator(); it.hasNext(); ) {
                String roomId = it.next();
                rooms.put(new JSONObject().put("room_id", roomId).put("dids", roomOrders.optJSONArray(roomId)));
            }
            orders.put(new JSONObject().put("home_id", home.optString("id"))
                    .put("front", order.optJSONArray("front") != null ? order.optJSONArray("front") : new JSONArray()).put("rooms", rooms));
        }
        return ok(new JSONObject().put("orders", orders));
    }

    private JSONArray devices() {
        JSONArray devices = mData.optJSONArray("devices");
        return devices != null ? devices : new JSONArray();
    }

    private JSONObject findDevice(String did) {
        for (int i = 0; i < devices().length(); i++) {
            if (did.equals(devices().optJSONObject(i).optString("did"))) {
                return devices().optJSONObject(i);
            }
        }
        return null;
    }

    /** The device as the list shows it: everything but its properties. */
    private static JSONObject listEntry(JSONObject device) throws JSONException {
        JSONObject entry = new JSONObject(device.toString());
        entry.remove("props");
        return entry;
    }

    private JSONObject deviceListPage(JSONObject data) throws JSONException {
        Set<String> sharedDids = new HashSet<>();
        for (int i = 0; i < homes().length(); i++) {
            if (isShared(homes().optJSONObject(i))) {
                sharedDids.addAll(homeDids(homes().optJSONObject(i)));
            }
        }
        TreeMap<String, JSONObject> sorted = new TreeMap<>();
        for (int i = 0; i < devices().length(); i++) {
            JSONObject device = devices().optJSONObject(i);
            String did = device.optString("did");
            if (!sharedDids.contains(did) && did.compareTo(data.optString("start_did")) > 0) {
                sorted.put(did, device);
            }
        }
        int limit = Math.max(1, Math.min(data.optInt("limit", 200), mData.optInt("device_page_size", Integer.MAX_VALUE)));
        JSONArray list = new JSONArray();
        String maxDid = "";
        for (JSONObject device : sorted.values()) {
            if (list.length() == limit) {
                break;
            }
            list.put(listEntry(device));
            maxDid = device.optString("did");
        }
        return ok(new JSONObject().put("list", list).put("has_more", sorted.size() > limit).put("max_did", maxDid));
    }

    private JSONObject homeDeviceList(String homeId) throws JSONException {
        for (int i = 0; i < homes().length(); i++) {
            JSONObject home = homes().optJSONObject(i);
            if (home.optString("id").equals(homeId)) {
                JSONArray list = new JSONArray();
                for (String did : homeDids(home)) {
                    JSONObject device = findDevice(did);
                    if (device != null) {
                        list.put(listEntry(device).put("isHomeShared", isShared(home)));
                    }
                }
                return ok(new JSONObject().put("list", list).put("has_more", false));
            }
        }
        return error(-6, "home not found");
    }

    private JSONObject productConfig(JSONObject data) throws JSONException {
        JSONObject configs = mData.optJSONObject("product_configs");
        JSONArray models = data.optJSONArray("models");
        JSONArray keys = data.optJSONArray("keys");
        JSONArray result = new JSONArray();
        for (int i = 0; configs != null && models != null && i < models.length(); i++) {
            JSONObject config = configs.optJSONObject(models.optString(i));
            if (config != null) {
                JSONObject out = new JSONObject().put("model", models.optString(i));
                for (int k = 0; keys != null && k < keys.length(); k++) {
                    if (config.has(keys.optString(k))) {
                        out.put(keys.optString(k), config.get(keys.optString(k)));
                    }
                }
                result.put(out);
            }
        }
        return ok(result);
    }

    // ---- device RPC on the stored properties ----

    private JSONObject rpc(String did, JSONObject body) throws JSONException {
        JSONObject device = findDevice(did);
        if (device == null) {
            return error(-6, "device not found");
        }
        if (!device.optBoolean("isOnline")) {
            return error(-2, "device offline");
        }
        String method = body.optString("method");
        Object rawParams = body.opt("params");
        JSONArray params = rawParams instanceof JSONArray ? (JSONArray) rawParams : new JSONArray();
        Object result;
        if (method.equals("get_prop")) {
            JSONArray values = new JSONArray();
            for (int i = 0; i < params.length(); i++) {
                values.put(props(device).opt(params.optString(i)) != null ? props(device).opt(params.optString(i)) : JSONObject.NULL);
            }
            result = values;
        } else if (method.equals("set_prop")) {
            props(device).put(params.optString(0), params.opt(1));
            result = new JSONArray().put("ok");
        } else if (method.equals("get_properties") || method.equals("set_properties")) {
            JSONArray out = new JSONArray();
            for (int i = 0; i < params.length(); i++) {
                JSONObject p = params.optJSONObject(i);
                JSONObject target = findDevice(p.optString("did", did));
                String name = "prop." + p.optInt("siid") + "." + p.optInt("piid");
                JSONObject answer = new JSONObject().put("did", p.optString("did", did)).put("siid", p.optInt("siid")).put("piid", p.optInt("piid"));
                if (target == null) {
                    answer.put("code", -4004);
                } else if (method.equals("set_properties")) {
                    props(target).put(name, p.opt("value"));
                    answer.put("code", 0);
                } else if (props(target).has(name)) {
                    answer.put("code", 0).put("value", props(target).get(name));
                } else {
                    answer.put("code", -4003);
                }
                out.put(answer);
            }
            result = out;
        } else if (method.equals("action")) {
            JSONObject p = rawParams instanceof JSONObject ? (JSONObject) rawParams : new JSONObject();
            props(device).put("action." + p.optInt("siid") + "." + p.optInt("aiid"), p.opt("in") != null ? p.opt("in") : new JSONArray());
            result = new JSONObject().put("did", did).put("siid", p.optInt("siid")).put("aiid", p.optInt("aiid"))
                    .put("code", 0).put("out", new JSONArray());
        } else if (method.startsWith("set_")) {
            props(device).put(method.substring(4), params.length() == 1 ? params.opt(0) : params);
            result = new JSONArray().put("ok");
        } else {
            return error(-3, "method not supported: " + method);
        }
        return ok(result).put("id", body.opt("id"));
    }

    private static JSONObject props(JSONObject device) throws JSONException {
        JSONObject props = device.optJSONObject("props");
        if (props == null) {
            props = new JSONObject();
            device.put("props", props);
        }
        return props;
    }
}
