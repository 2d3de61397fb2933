/*
 * Thin static wrappers around com.tutk.DecryptUtil for decrypting video and G.711 audio frames,
 * encrypting audio with a shared key, deriving key pairs and shared keys, and converting between
 * bytes and strings. The decrypt paths pass data through unchanged on null input, for device
 * models DeviceModelManager marks as not needing decryption, or when an exception is caught, but
 * some return null for frames of 8 bytes or fewer, so callers must handle both outcomes. The
 * model-aware decryptVideo chooses between the partial decryptVideo and the full decryptVideoEx.
 * checkNal scans a frame for start codes and compares slice payload lengths with recorded lengths.
 */
package com.xiaomi.cameragroup.utils;

import android.util.Log;

import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.HashMap;

public class DecryptUtil {
	private static final String TAG = "DecryptUtil";

	static {
        // Runs once when the class is first initialized; if the library cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("sodiumjni");
	}
	
	public static byte[] decryptVideo(final byte[] data, final byte[] shareKey, final boolean is96M, final int frameIndex, String deviceModel) throws ArrayIndexOutOfBoundsException {
        if (data == null || shareKey == null) return data;
        try {
            // Loock cat-eye frames of 48 bytes or fewer are returned as they are, without
            // decryption.
            if (DeviceModelManager.getInstance().isLoockCateyeDevice(deviceModel) && data.length <= 48) {
                return data;
            }

            return com.tutk.DecryptUtil.decryptVideo(data, shareKey, is96M, frameIndex);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "decryptVideo1 error: " + e.toString());
        }
        return data;
	}
	
	public static byte[] decryptVideoEx(final byte[] data, final byte[] shareKey) {
        if (data == null || shareKey == null) return data;
        try {
			// Frames of 8 bytes or fewer give null, while an exception gives the original bytes.
			if (data.length <= 8) {
                return null;
            }
        	return com.tutk.DecryptUtil.decryptVideoEx(data, shareKey);
		} catch (Exception e) {
			Log.e(TAG, "decryptVideoEx error: " + e.toString());
			e.printStackTrace();
            return data;
		}
	}
	
	public static byte[] decryptAudioG711(final byte[] data, final byte[] shareKey, String deviceModel) {
        if (data == null || shareKey == null) return data;
        try {
        	// The no-decrypt check comes before the length check, so such models get short frames
        	// back unchanged.
        	if (DeviceModelManager.getInstance().isNoDecrpt(deviceModel)) {
				return data;
			}
            // Short frames are passed through for Loock cat-eye models and dropped (null) for all
            // others.
            if (data.length <= 8) {
                if(DeviceModelManager.getInstance().isLoockCateyeDevice(deviceModel)){
                    return data;
                }
                return null;
            }
			return com.tutk.DecryptUtil.decryptAudioG711(data, shareKey);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "decryptAudioG711 error : " + e.toString());
            return data;
		}
	}
	
	/**
	 * Unlike the model-aware overload, this has no model exemptions and no catch, so native
	 * exceptions reach the caller.
	 */
	public static byte[] decryptAudioG711(final byte[] data, final byte[] shareKey) {
        if (data == null || shareKey == null) return data;
        if (data.length <= 8) {
            return null;
        }
        return com.tutk.DecryptUtil.decryptAudioG711(data, shareKey);
	}
	
	public static byte[] decryptVideo(final byte[] data, final byte[] shareKey, String deviceModel, boolean isRealTimeSmartCruise, final boolean is96M, final int frameIndex) throws ArrayIndexOutOfBoundsException {
		try {
			// This check runs before the null check, so a null frame from a no-decrypt model comes
			// back as null.
			if (DeviceModelManager.getInstance().isNoDecrpt(deviceModel)) {
				return data;
			}
			// Smart-cruise streams and full-decrypt models go through decryptVideoEx, which gives
			// null for frames of 8 bytes or fewer.
			if (isRealTimeSmartCruise
					|| DeviceModelManager.getInstance().isVideoFullDecrpt(deviceModel, "")) {
				return decryptVideoEx(data, shareKey);
			}
            if (data == null || shareKey == null) return data;
			return com.tutk.DecryptUtil.decryptVideo(data, shareKey, is96M, frameIndex);
		} catch (Exception e) {
			Log.e(TAG, "decryptVideo2  error : " + e.toString());
			e.printStackTrace();
            return data;
		}
	}

	public static byte[] encryptAudio(final byte[] data, final byte[] shareKey) {
		try {
            if (data == null || shareKey == null) return data;
			// Short buffers are returned unencrypted here, whereas the decrypt methods give null
			// for the same length.
			if (data.length <= 8) {
                return data;
            }
			return com.tutk.DecryptUtil.encryptAudio(data, shareKey);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "encryptAudio error: " + e.toString());
            return data;
		}
	}

	public static byte[] getShareKey(final byte[] publicK, final byte[] privateK) {
		return com.tutk.DecryptUtil.getShareKey(publicK, privateK);
	}
	/**
	 * Uses the same getShareKey as the method above, while getKeyPairApp calls a separate native
	 * getKeyPairApp.
	 */
	public static byte[] getShareKeyApp(final byte[] publicK, final byte[] privateK) {
		return com.tutk.DecryptUtil.getShareKey(publicK, privateK);
	}
	public static void getKeyPair(final byte[] pbulicK, final byte[] privateK) {
		com.tutk.DecryptUtil.getKeyPair(pbulicK, privateK);
	}
	public static void getKeyPairApp(final byte[] pbulicK, final byte[] privateK) {
		com.tutk.DecryptUtil.getKeyPairApp(pbulicK, privateK);
	}

	public static String byteToString(byte[] in) {

		return com.tutk.DecryptUtil.byteToString(in);
	}

	public static byte[] stringToByte(String in) {
		return com.tutk.DecryptUtil.stringToByte(in);
	}

	public static void updateTutkPwd(DeviceStat deviceStat, Callback<XmP2PInfo> callback){
		com.tutk.DecryptUtil.updateTutkPwd(deviceStat, callback);
	}


	public static String byteToStringApp(byte[] in) {
		return com.tutk.DecryptUtil.byteToStringApp(in);
	}
	public static byte[] stringToByteApp(String in) {
		return com.tutk.DecryptUtil.stringToByteApp(in);
	}

	/**
	 * Returns false as soon as a tracked slice longer than 48 bytes has no entry in frameInfoMap
	 * at its payload start or a different length; null frames and frames whose tracked slices all
	 * match return true.
	 */
	private static boolean checkNal(byte[] frameData, HashMap<Integer, Integer> frameInfoMap, final int networkType) {
		if (frameData == null) { return true;}
		int findNalIndex = 0;
		// Stopping at length - 3 keeps frameData[i + 3] inside the array.
		for (int i =0 ; i < frameData.length - 3; i++) {
			if (frameData[i] == 0 && frameData[i + 1] == 0 && frameData[i + 2] == 1) {
				if (findNalIndex != 0) {
					// A zero byte before the start code makes it a 4-byte code, so that byte is
					// excluded: payload start 10 and a start code at 70 with frameData[69] == 0
					// give 69 - 10 = 59.
					int frameLen = (frameData[i-1] == 0) ? (i - 1) - findNalIndex : i - findNalIndex;
					if (frameLen > 48) {//判断拼出来的Nal帧长度是否与记录的帧长度一致
						if (frameInfoMap.containsKey(findNalIndex)) {
							int assertLen = frameInfoMap.get(findNalIndex);
							return assertLen == frameLen;
						} else {
							return false;
						}
					}
				}
				// With 80 the low five bits are the type and 1 or 5 is tracked; otherwise bits 1–6
				// are the type and 1 or 19 is tracked. Any other type resets the index to 0, which
				// marks nothing tracked, since a payload never starts before index 3.
				if (networkType == 80) {
					int nalType = (frameData[i + 3] & 0x1F);
					if (nalType == 1 || nalType == 5) {//记录该NAL负载的起始位置
						findNalIndex = i + 3;
					} else {
						findNalIndex = 0;
					}
				} else {
					int nalType = (frameData[i + 3] & 0x7E) >> 1;
					if (nalType == 1 || nalType == 19) {//记录该NAL负载的起始位置
						findNalIndex = i + 3;
					} else {
						findNalIndex = 0;
					}
				}
			}
		}
		// The last tracked slice runs to the end of the array.
		if (findNalIndex != 0) {
			int frameLen = frameData.length - findNalIndex;
			if (frameLen > 48) {//判断拼出来的Nal帧长度是否与记录的帧长度一致
				if (frameInfoMap.containsKey(findNalIndex)) {
					int assertLen = frameInfoMap.get(findNalIndex);
					if (assertLen != frameLen) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}
}
