/*
 * Reuses the parent's request flow and only replaces how texts are sealed and opened, using AES in
 * counter mode keyed by the Base64-decoded signed nonce.
 */
package com.xiaomi.smarthome.core.network.api;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The RC4 protocol with AES in place of RC4: parameter values and the reply are AES-256-CTR
 * ciphertexts (zero counter start, the key is already unique per request), Base64.
 */
public class SmartHomeAesApi extends SmartHomeRc4Api {
    private static volatile SmartHomeAesApi sInstance;

    /**
     * Double-checked locking; volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static SmartHomeAesApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeAesApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeAesApi();
                }
            }
        }
        return sInstance;
    }

    @Override
    String seal(String key, String text) throws Exception {
        return aesEncrypt(key, text);
    }

    @Override
    String open(String key, String text) throws Exception {
        return aesDecrypt(key, text);
    }

    /**
     * Counter mode turns AES into a keystream XOR, so the same encrypt-mode call both encrypts and
     * decrypts, and output length equals input length, e.g. 5 bytes in, 5 out. The decoded key
     * must be 16, 24 or 32 bytes or init throws.
     */
    private static byte[] aes(String signedNonce, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.decode(signedNonce, Base64.NO_WRAP), "AES"),
                new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    public static String aesEncrypt(String signedNonce, String text) throws Exception {
        return Base64.encodeToString(aes(signedNonce, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String aesDecrypt(String signedNonce, String cipherText) throws Exception {
        return new String(aes(signedNonce, Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
