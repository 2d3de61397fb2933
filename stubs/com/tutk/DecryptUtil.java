/*
 * Stand-in for the TUTK P2P SDK crypto helper (outside SDK, native sodium in the original).
 * The stand-in camera (standin.camera.StandInCamera) sends its frames unencrypted, so the
 * frame calls hand back a copy of the input; keys are derived with SHA-256 so both sides of a
 * pair stay consistent.
 */
package com.tutk;

import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import standin.camera.StandInCamera;

public class DecryptUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] decryptVideo(byte[] data, byte[] shareKey, boolean is96M, int frameIndex) {
        return copy(data);
    }

    public static byte[] decryptVideoEx(byte[] data, byte[] shareKey) {
        return copy(data);
    }

    public static byte[] decryptAudioG711(byte[] data, byte[] shareKey) {
        return copy(data);
    }

    public static byte[] encryptAudio(byte[] data, byte[] shareKey) {
        return copy(data);
    }

    /** Fills privateK with random bytes and publicK with the SHA-256 of it. */
    public static void getKeyPair(byte[] publicK, byte[] privateK) {
        RANDOM.nextBytes(privateK);
        byte[] pub = sha256(privateK);
        System.arraycopy(pub, 0, publicK, 0, Math.min(pub.length, publicK.length));
    }

    public static void getKeyPairApp(byte[] publicK, byte[] privateK) {
        getKeyPair(publicK, privateK);
    }

    /** 32-byte key shared by the two ends: SHA-256 of the remote public key and own private key. */
    public static byte[] getShareKey(byte[] publicK, byte[] privateK) {
        if (publicK == null || privateK == null) {
            return null;
        }
        byte[] both = new byte[publicK.length + privateK.length];
        System.arraycopy(publicK, 0, both, 0, publicK.length);
        System.arraycopy(privateK, 0, both, publicK.length, privateK.length);
        return sha256(both);
    }

    /** Lower-case hex. */
    public static String byteToString(byte[] in) {
        if (in == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(in.length * 2);
        for (byte b : in) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] stringToByte(String in) {
        if (in == null) {
            return null;
        }
        int n = in.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            int hi = Character.digit(in.charAt(2 * i), 16);
            int lo = Character.digit(in.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + in);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String byteToStringApp(byte[] in) {
        return byteToString(in);
    }

    public static byte[] stringToByteApp(String in) {
        return stringToByte(in);
    }

    /**
     * The P2P login of the stand-in camera: uid is the did and the password is the one the
     * camera was set up with (StandInCamera.setPassword).
     */
    public static void updateTutkPwd(DeviceStat deviceStat, Callback<XmP2PInfo> callback) {
        if (callback == null) {
            return;
        }
        if (deviceStat == null) {
            callback.onFailure(-2, "no device");
            return;
        }
        P2PInfoImp info = new P2PInfoImp();
        info.setDid(deviceStat.did);
        info.setUid(deviceStat.did);
        info.setModel(deviceStat.model);
        info.setOnLine(deviceStat.isOnline);
        String pwd = StandInCamera.getPassword();
        info.setPwd(pwd != null ? pwd : "");
        callback.onSuccess(info);
    }

    private static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }

    private static byte[] sha256(byte[] in) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(in);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
