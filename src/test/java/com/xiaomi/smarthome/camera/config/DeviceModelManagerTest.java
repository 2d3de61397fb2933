/*
 * Checks DeviceModelManager's per-model answers: family membership, cradle-head and support flags,
 * audio sample rate, video format and firmware-gated full-frame decryption. It also checks the
 * answers that come from the MISS support lists kept in shared preferences. The first two tests
 * query model strings directly through the shared instance. The third replaces the
 * MissCameraConfigManager singleton, initialises it and stores two JSON lists before asking, so
 * its answers depend on that setup order.
 */
package com.xiaomi.smarthome.camera.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.smarthome.camera.config.model.MissCameraConfigInfo;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;
import com.xiaomi.smarthome.device.api.DeviceStat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera model tables and the MISS support list behind them. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModelManagerTest {
    /**
     * DeviceModelManager is a singleton, so every test shares one instance; only the third test
     * sets up the MISS lists it reads.
     */
    private final DeviceModelManager dmm = DeviceModelManager.getInstance();

    @Test
    public void familiesPickTheGridDeviceKinds() {
        assertTrue(dmm.isChuangmiPro("chuangmi.camera.xiaobai"));
        assertTrue(dmm.isChuangmi019SeriesDevice("chuangmi.camera.ipc019e"));
        assertFalse(dmm.isChuangmiCommon("chuangmi.camera.ipc009"));
        assertTrue(dmm.isHualaiCamera("isa.camera.df3"));
        assertTrue(dmm.isSyvoLinCamera("yunyi.camera.v1"));
        // A null model answers false rather than throwing.
        assertFalse(dmm.isSyvoLinCamera(null));
        assertTrue(dmm.isSupportControlCradleHead("isa.camera.df3"));
        assertFalse(dmm.isSupportControlCradleHead("chuangmi.camera.v2"));
        assertTrue(dmm.isCameraSupported("velvavio.camera.v3"));
        assertFalse(dmm.isCameraSupported("unknown.camera.x1"));
        // The cast picks the String overload of isCameraSupported, and a null model answers false
        // there too.
        assertFalse(dmm.isCameraSupported((String) null));
    }

    @Test
    public void audioRateVideoCodecAndDecryption() {
        // Both 019-series variants report 16000 Hz, while chuangmi.camera.v2 reports 8000.
        assertEquals(16000, dmm.getDeviceSampleRate("chuangmi.camera.ipc019"));
        assertEquals(16000, dmm.getDeviceSampleRate("chuangmi.camera.ipc019b"));
        assertEquals(8000, dmm.getDeviceSampleRate("chuangmi.camera.v2"));
        // Format codes differ by model: ipc009 gives 2 and v5 gives 1.
        assertEquals(2, dmm.getDeviceVideoFormat("chuangmi.camera.ipc009"));
        assertEquals(1, dmm.getDeviceVideoFormat("chuangmi.camera.v5"));
        // whole-frame encryption from firmware 3.5.2_0300 of the ipc009 on
        assertTrue(dmm.isVideoFullDecrpt("chuangmi.camera.ipc009", "3.5.2_0300"));
        // Later firmware passes as well, so the check is a threshold and not an exact match:
        // 3.5.3_0001 is above 3.5.2_0300, while 3.5.2_0299 is one step below.
        assertTrue(dmm.isVideoFullDecrpt("chuangmi.camera.ipc009", "3.5.3_0001"));
        assertFalse(dmm.isVideoFullDecrpt("chuangmi.camera.ipc009", "3.5.2_0299"));
        // Empty or unparsable versions answer false instead of throwing.
        assertFalse(dmm.isVideoFullDecrpt("chuangmi.camera.ipc009", ""));
        assertFalse(dmm.isVideoFullDecrpt("chuangmi.camera.ipc009", "bad"));
        // Any firmware on a model outside the rule answers false.
        assertFalse(dmm.isVideoFullDecrpt("chuangmi.camera.ipc019", "9.9.9_9999"));
        assertTrue(dmm.isNoDecrpt("lumi.camera.aq2"));
        assertFalse(dmm.isNoDecrpt("chuangmi.camera.v2"));
    }

    @Test
    public void missListDecidesSupportDoorbellsAndRates() {
        Context ctx = RuntimeEnvironment.getApplication();
        // a fresh manager, reading this test's stored lists
        com.xiaomi.smarthome.tv.MiscTestEnv.setStatic(MissCameraConfigManager.class, "sInstance", null);
        // The lists are stored after init, and the queries below still see them.
        MissCameraConfigManager.getInstance().init(ctx);
        // The camera list gives m1 a 16000 Hz rate and turn_head 1; m2 carries only a minimum
        // firmware of 4.0.0_0400.
        SharePrefsManager.setSettingString(ctx, MissCameraConfigManager.KEY_MISS_CONFIG, MissCameraConfigManager.KEY_SUPPORT_LIST,
                "[{\"model\":\"test.camera.m1\",\"rate\":16000,\"turn_head\":1},"
                        + "{\"model\":\"test.camera.m2\",\"min_fw_version\":\"4.0.0_0400\"}]");
        // The doorbell list has a single entry, with pd_id 77.
        SharePrefsManager.setSettingString(ctx, MissCameraConfigManager.KEY_MISS_CONFIG, MissCameraConfigManager.KEY_DOORBELL_SUPPORT_LIST,
                "[{\"model\":\"test.doorbell.d1\",\"pd_id\":77}]");

        // m1 is supported only through the stored list; the same check on unknown.camera.x1 in the
        // first test answered false.
        assertTrue(dmm.isCameraSupported("test.camera.m1"));
        // turn_head 1 on m1's entry makes its cradle head controllable.
        assertTrue(dmm.isSupportControlCradleHead("test.camera.m1"));
        assertTrue(dmm.isDoorRingDevice("test.doorbell.d1"));
        assertFalse(dmm.isDoorRingDevice("test.camera.m1"));
        // The single doorbell entry yields 77 at index 0.
        assertEquals(77, (int) dmm.getSupportDoorbellPdids().get(0));

        DeviceStat m1 = stat("test.camera.m1");
        assertTrue(dmm.isMissSupported(m1, MissCameraConfigManager.MISS_SUPPORTED_TYPE_CAMERA));
        MissCameraConfigInfo info = dmm.getMissSupportDeviceInfo(m1, 0);
        assertNotNull(info);
        // The rate comes from m1's list entry and is read with an empty firmware string.
        assertEquals(16000, dmm.getDeviceSampleRate("test.camera.m1", ""));
        // a minimum firmware the (unknown) device version cannot be shown to reach
        assertNull(dmm.getMissSupportDeviceInfo(stat("test.camera.m2"), 1));
        // A doorbell-list model is MISS-supported as a doorbell but not as a camera, so the type
        // argument selects the list.
        assertFalse(dmm.isMissSupported(stat("test.doorbell.d1"), MissCameraConfigManager.MISS_SUPPORTED_TYPE_CAMERA));
        assertTrue(dmm.isMissSupported(stat("test.doorbell.d1"), MissCameraConfigManager.MISS_SUPPORTED_TYPE_DOORBELL));
        // isSupportedDevice accepts the doorbell-list model and rejects other.thing.t1, which is
        // on no list.
        assertTrue(dmm.isSupportedDevice(stat("test.doorbell.d1")));
        assertFalse(dmm.isSupportedDevice(stat("other.thing.t1")));
        // doorbells play without asking for a power property
        assertTrue(dmm.isSkipGetPropMethod("test.doorbell.d1"));
    }

    /**
     * Sets only did and model; the did is built from the model, so each model gets its own id.
     */
    private static DeviceStat stat(String model) {
        DeviceStat s = new DeviceStat();
        s.did = "did." + model;
        s.model = model;
        return s;
    }
}
