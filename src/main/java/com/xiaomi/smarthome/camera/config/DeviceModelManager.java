package com.xiaomi.smarthome.camera.config;

import android.text.TextUtils;

import com.xiaomi.smarthome.camera.config.model.MissCameraConfigInfo;
import com.xiaomi.smarthome.camera.miss.player.DeviceConstant;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Which camera models the app plays and how: the model families of the grid devices
 * (cameragroup.CameraDevice.createCameraDevice), their audio rate, video codec, power query and
 * decryption rules, and the MISS support list that MissCameraConfigManager downloads.
 */
public class DeviceModelManager {
    /** Child cameras (played as parentId--did) seen by the MISS stream wrapper. */
    public static final List<String> mChildCameraModelList = Collections.synchronizedList(new ArrayList<String>());

    public static final String CHUANGMI_PRO = "chuangmi.camera.xiaobai";
    public static final String CHUANGMI_V2 = "chuangmi.camera.v2";
    public static final String CHUANGMI_V5 = "chuangmi.camera.v5";
    public static final String CHUANGMI_GATEWAY = "chuangmi.gateway.ipc011";
    public static final String VELVAVIO_V1 = "velvavio.camera.v1";
    public static final String VELVAVIO_DOORBELL_V02 = "velvavio.cateye.v02";
    public static final String HUALAI_ISC5 = "isa.camera.isc5";
    public static final String HUALAI_QF = "isa.camera.qf3";
    public static final String LVMI_AQ1 = "lumi.camera.aq1";
    /** The P2P uid Hualai cameras answer on when reached with the fixed-uid P2P info. */
    public static final String HUALAI_FIXED_UID = "HUALAIFIXEDUID000000";

    private static final String PREFIX_SYVOLIN = "yunyi.camera.";
    private static final String PREFIX_HUALAI = "isa.camera.";
    private static final String PREFIX_LVMI = "lumi.camera.";
    private static final String PREFIX_HONGSHI = "hongshi.camera.";
    private static final String PREFIX_MMGG = "mmgg.camera.";
    private static final String PREFIX_LOOCK_CATEYE = "loock.cateye.";
    private static final String PREFIX_FENGJING_DOORRING = "madv.cateye.";

    private static final Set<String> CHUANGMI_COMMON = set("chuangmi.camera.ipc013", "chuangmi.camera.ipc013d",
            "chuangmi.camera.ipc016");
    private static final Set<String> CHUANGMI_019_SERIES = set(DeviceConstant.CHUANGMI_CAMERA_019,
            "chuangmi.camera.ipc019b", "chuangmi.camera.ipc019e");
    /** Models that turn by the JSON "operation" IO-control (TutkCameraDevice.moveCradleHead) or by x/y steps (df3). */
    private static final Set<String> CRADLE_HEAD = set(DeviceConstant.CHUANGMI_CAMERA_009, "chuangmi.camera.ipc016",
            "chuangmi.camera.ipc013", "chuangmi.camera.ipc013d", DeviceConstant.CHUANGMI_CAMERA_019,
            "chuangmi.camera.ipc019b", "chuangmi.camera.ipc019e", "isa.camera.df3");
    /** Models whose microphone and speaker run at once (echo cancellation on). */
    private static final Set<String> TWO_WAY_CALL = set(DeviceConstant.CHUANGMI_CAMERA_009,
            DeviceConstant.CHUANGMI_CAMERA_019, "chuangmi.camera.ipc019b", "chuangmi.camera.ipc019e");
    /** Grid models other than the families above. */
    private static final Set<String> GRID_MODELS = set(CHUANGMI_PRO, CHUANGMI_V2, CHUANGMI_V5,
            DeviceConstant.CHUANGMI_CAMERA_009, VELVAVIO_V1, DeviceConstant.VELVAVIO_CAMERA_V3, HUALAI_ISC5,
            CHUANGMI_GATEWAY);

    private static final int SAMPLE_RATE_8K = 8000;
    private static final int SAMPLE_RATE_16K = 16000;
    /** TUTK: the device already serves its maximum number of sessions. */
    private static final int TUTK_ERROR_EXCEED_MAX_SESSION = -48;
    private static final int VIDEO_FORMAT_H264 = 1;
    private static final int VIDEO_FORMAT_H265 = 2;

    private static volatile DeviceModelManager sInstance;

    public static DeviceModelManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceModelManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceModelManager();
                }
            }
        }
        return sInstance;
    }

    private DeviceModelManager() {
    }

    private static Set<String> set(String... models) {
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(models)));
    }

    private static boolean startsWith(String model, String prefix) {
        return model != null && model.startsWith(prefix);
    }

    // ---- model families ----

    public boolean isChuangmiPro(String model) {
        return CHUANGMI_PRO.equals(model);
    }

    public boolean isChuangmiV2(String model) {
        return CHUANGMI_V2.equals(model);
    }

    public boolean isChuangmiCommon(String model) {
        return model != null && CHUANGMI_COMMON.contains(model);
    }

    public boolean isChuangmi019SeriesDevice(String model) {
        return model != null && CHUANGMI_019_SERIES.contains(model);
    }

    public boolean isChuangmiGateway(String model) {
        return CHUANGMI_GATEWAY.equals(model);
    }

    public boolean isLvmiCamera(String model) {
        return startsWith(model, PREFIX_LVMI);
    }

    public boolean isLvmiAQ1(String model) {
        return LVMI_AQ1.equals(model);
    }

    /** Hualai (isa) cameras: the local ISA protocol, plain PCM talk-back, 640x360 video. */
    public boolean isHualaiCamera(String model) {
        return startsWith(model, PREFIX_HUALAI);
    }

    public boolean isHualaiQF(String model) {
        return HUALAI_QF.equals(model);
    }

    public boolean isHongShiCamera(String model) {
        return startsWith(model, PREFIX_HONGSHI);
    }

    public boolean isMMGGCamera(String model) {
        return startsWith(model, PREFIX_MMGG);
    }

    public boolean isSyvoLinCamera(String model) {
        return startsWith(model, PREFIX_SYVOLIN);
    }

    public boolean isLoockCateyeDevice(String model) {
        return startsWith(model, PREFIX_LOOCK_CATEYE);
    }

    public boolean isFengJingDoorRing(String model) {
        return startsWith(model, PREFIX_FENGJING_DOORRING);
    }

    public boolean isVelvavioDoorbellV02(String model) {
        return VELVAVIO_DOORBELL_V02.equals(model);
    }

    /** Doorbells and cat-eyes: the fixed families plus the MISS doorbell support list. */
    public boolean isDoorRingDevice(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (isFengJingDoorRing(model) || isLoockCateyeDevice(model) || isVelvavioDoorbellV02(model)) {
            return true;
        }
        for (MissCameraConfigInfo info : MissCameraConfigManager.getInstance().getMissDoorbellConfigInfoList()) {
            if (TextUtils.equals(model, info.model)) {
                return true;
            }
        }
        return false;
    }

    // ---- what the app plays ----

    /** Models the camera grid plays (a CameraDevice exists for them) or the MISS camera list names. */
    public boolean isCameraSupported(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        if (isSyvoLinCamera(model) || GRID_MODELS.contains(model) || isChuangmiCommon(model)
                || isChuangmi019SeriesDevice(model) || isHualaiCamera(model) || isLvmiCamera(model)
                || isHongShiCamera(model) || isMMGGCamera(model)) {
            return true;
        }
        for (MissCameraConfigInfo info : MissCameraConfigManager.getInstance().getMissCameraConfigInfoList()) {
            if (TextUtils.equals(model, info.model)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCameraSupported(DeviceStat stat) {
        return stat != null && isCameraSupported(stat.model);
    }

    /** Anything the P2P player can open: grid cameras, doorbells, and MISS cameras or doorbells. */
    public boolean isSupportedDevice(DeviceStat stat) {
        if (stat == null || TextUtils.isEmpty(stat.model)) {
            return false;
        }
        return isCameraSupported(stat) || isDoorRingDevice(stat.model)
                || getMissSupportDeviceInfo(stat, MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL) != null;
    }

    /** Whether the device plays over MISS at its firmware version (type: 0 all, 1 camera, 2 doorbell). */
    public boolean isMissSupported(DeviceStat stat, int missType) {
        return getMissSupportDeviceInfo(stat, missType) != null;
    }

    public MissCameraConfigInfo getMissSupportDeviceInfo(DeviceStat stat, int missType) {
        if (stat == null) {
            return null;
        }
        return getMissSupportDeviceInfo(stat.model, firmwareVersion(stat.did), missType);
    }

    public MissCameraConfigInfo getMissSupportDeviceInfo(String model, String fwVersion, int missType) {
        return MissCameraConfigManager.getInstance().isMissSupported(model, fwVersion, missType);
    }

    private static String firmwareVersion(String did) {
        if (TextUtils.isEmpty(did)) {
            return "";
        }
        Device device = DeviceManager.getInstance().getDeviceByDid(did);
        String version = device != null ? device.getVersion() : null;
        return version != null ? version : "";
    }

    public boolean isHasCameraDevice(List<Device> devices) {
        if (devices == null) {
            return false;
        }
        for (Device device : devices) {
            if (device != null && isCameraSupported(device.getModel())) {
                return true;
            }
        }
        return false;
    }

    // ---- per-model rules ----

    public int getDeviceSampleRate(String model) {
        if (isChuangmi019SeriesDevice(model) || DeviceConstant.is16K(model)) {
            return SAMPLE_RATE_16K;
        }
        return SAMPLE_RATE_8K;
    }

    /** The MISS list's rate for this firmware when it names one, else the model's rate. */
    public int getDeviceSampleRate(String model, String fwVersion) {
        MissCameraConfigInfo info = getMissSupportDeviceInfo(model, fwVersion, MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL);
        if (info != null && info.rate > 0) {
            return info.rate;
        }
        return getDeviceSampleRate(model);
    }

    /** 2 (H.265) for the ipc009, 1 (H.264) for the rest. */
    public int getDeviceVideoFormat(String model) {
        return DeviceConstant.CHUANGMI_CAMERA_009.equals(model) ? VIDEO_FORMAT_H265 : VIDEO_FORMAT_H264;
    }

    /** The connect error a camera gives when it already serves its maximum number of viewers. */
    public int getMaxConnectErrorCode(String model) {
        return TUTK_ERROR_EXCEED_MAX_SESSION;
    }

    /** Models with no power property: play without asking, and just retry on errors. */
    public boolean isSkipGetPropMethod(String model) {
        return isDoorRingDevice(model) || isHualaiCamera(model) || isHongShiCamera(model) || isMMGGCamera(model);
    }

    public boolean isTwoWayCall(String model) {
        return model != null && TWO_WAY_CALL.contains(model);
    }

    public boolean isSupportControlCradleHead(String model) {
        return model != null && (CRADLE_HEAD.contains(model) || MissCameraConfigManager.getInstance().isSupportTurnHead(model));
    }

    /** Third-party TUTK cameras send their streams unencrypted. */
    public boolean isNoDecrpt(String model) {
        return isLvmiCamera(model) || isHongShiCamera(model) || isMMGGCamera(model);
    }

    /** The ipc009 encrypts whole frames from firmware 3.5.2_0300 on; an unknown version does not count. */
    public boolean isVideoFullDecrpt(String model, String fwVersion) {
        if (!DeviceConstant.CHUANGMI_CAMERA_009.equals(model) || TextUtils.isEmpty(fwVersion)) {
            return false;
        }
        try {
            return MissCameraConfigManager.getInstance().compareDeviceVersionV3(fwVersion,
                    DeviceConstant.IPC009_FULL_ENCRYPTION_SUPPORT_VERSION) >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getHualaiFixedUid() {
        return HUALAI_FIXED_UID;
    }

    // ---- IDM and doorbell lists (kept by MissCameraConfigManager) ----

    public boolean getIdmSupported() {
        return MissCameraConfigManager.getInstance().getIdmSupported();
    }

    public boolean isIdmCamera(String model) {
        return MissCameraConfigManager.getInstance().isIdmCamera(model);
    }

    public void storeIdmCameraFlag(boolean hasIdmCamera) {
        MissCameraConfigManager.getInstance().setIdmSupprted(hasIdmCamera);
    }

    public ArrayList<Integer> getSupportDoorbellPdids() {
        return new ArrayList<>(MissCameraConfigManager.getInstance().getSupportDoorbellPdids());
    }
}
