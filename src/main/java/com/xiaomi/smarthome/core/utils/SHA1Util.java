/*
 * Hashes text to a fixed-width hex string with SHA-256.
 */
package com.xiaomi.smarthome.core.utils;

import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1Util {
    /** SHA-256 of the UTF-8 bytes, as 64 uppercase hex characters. */
    public static String getSHA2Digest(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(BuildConfigUtils.getBytes(text));
            // BigInteger(1, ...) reads the 32 digest bytes as a positive number and %064X
            // left-pads with zeros, so a digest starting 0x00 0x1F still yields 64 characters
            // beginning "001F".
            return String.format("%1$064X", new BigInteger(1, messageDigest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
