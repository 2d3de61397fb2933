package com.xiaomi.smarthome.core.network.api;

import android.util.Base64;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Cloud requests under the RC4 protocol. Each request gets a nonce (random bytes and the server
 * minute, from the account's timeDiff); the request key is SHA-256 of the account's ssecurity and
 * that nonce. Every parameter value is RC4-encrypted under the key, "_nonce" carries the nonce and
 * "signature" an HMAC-SHA256 of the method, path and encrypted parameters. The serviceToken and
 * userId travel as cookies. The reply body is the Base64 RC4 ciphertext of the reply JSON under the
 * same key. The ssecurity itself is never sent.
 */
public class SmartHomeRc4Api extends SmartHomeBaseApi {
    private static final String TAG = "SmartHomeRc4Api";
    private static final int RC4_DROP = 1024;
    private static final SecureRandom sRandom = new SecureRandom();
    private static volatile SmartHomeRc4Api sInstance;

    public static SmartHomeRc4Api getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeRc4Api.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeRc4Api();
                }
            }
        }
        return sInstance;
    }

    @Override
    OkHttpClient.Builder buildClient(OkHttpClient.Builder builder) {
        return super.buildClient(builder.addInterceptor(new SmartHomeRc4ApiInterceptor(this)));
    }

    @Override
    Request buildRequest(HttpUrl url, String method, List<KeyValuePair> params, String[] key) throws Exception {
        String nonce = generateNonce(mServiceTokenInfo.timeDiff);
        key[0] = signedNonce(mServiceTokenInfo.ssecurity, nonce);
        Map<String, String> sealed = new TreeMap<>();
        for (KeyValuePair pair : params) {
            sealed.put(pair.getKey(), seal(key[0], pair.getValue()));
        }
        sealed.put("_nonce", nonce);
        sealed.put("signature", sign(method, url.encodedPath(), sealed, key[0]));
        List<KeyValuePair> out = new ArrayList<>();
        for (Map.Entry<String, String> entry : sealed.entrySet()) {
            out.add(new KeyValuePair(entry.getKey(), entry.getValue()));
        }
        return newRequest(url, method, out).header("Cookie", cookies()).tag(mServiceTokenInfo.ssecurity).build();
    }

    @Override
    String openResponse(String body, String key) throws Exception {
        return open(key, body);
    }

    /** Encrypts one parameter value; the AES API overrides the cipher. */
    String seal(String key, String text) throws Exception {
        return encrypt(key, text);
    }

    String open(String key, String text) throws Exception {
        return decrypt(key, text);
    }

    void logOkHttpRequest(okhttp3.Request request, long ms) {
        SmartHomeAppLog.d(TAG, request.method() + " " + request.url().encodedPath() + " " + ms + "ms");
    }

    /** 12 random bytes followed by the server time in minutes (big endian), Base64. */
    public static String generateNonce(long timeDiff) {
        byte[] random = new byte[12];
        sRandom.nextBytes(random);
        int minutes = (int) ((System.currentTimeMillis() + timeDiff) / 60000L);
        return Base64.encodeToString(ByteBuffer.allocate(16).put(random).putInt(minutes).array(), Base64.NO_WRAP);
    }

    /** Server minute carried in a nonce. */
    public static long nonceMinutes(String nonce) {
        return ByteBuffer.wrap(Base64.decode(nonce, Base64.NO_WRAP)).getInt(12);
    }

    /** The request key: SHA-256 over the ssecurity and the nonce, Base64. */
    public static String signedNonce(String ssecurity, String nonce) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(ssecurity.getBytes(StandardCharsets.UTF_8));
        digest.update(nonce.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
    }

    /** HMAC-SHA256 under the key of "METHOD&path&k=v&..." with the parameters sorted by name. */
    public static String sign(String method, String path, Map<String, String> params, String signedNonce) throws Exception {
        StringBuilder text = new StringBuilder(method.toUpperCase()).append('&').append(path);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"signature".equals(entry.getKey())) {
                text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.decode(signedNonce, Base64.NO_WRAP), "HmacSHA256"));
        return Base64.encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** RC4 with the first 1024 key-stream bytes dropped; the same call encrypts and decrypts. */
    public static byte[] rc4(byte[] key, byte[] data) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        int i = 0;
        int j = 0;
        for (int n = -RC4_DROP; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            if (n >= 0) {
                out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
            }
        }
        return out;
    }

    public static String encrypt(String signedNonce, String text) {
        byte[] key = Base64.decode(signedNonce, Base64.NO_WRAP);
        return Base64.encodeToString(rc4(key, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String signedNonce, String cipherText) {
        byte[] key = Base64.decode(signedNonce, Base64.NO_WRAP);
        return new String(rc4(key, Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
