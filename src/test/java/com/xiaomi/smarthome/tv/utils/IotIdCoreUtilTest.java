/*
 * Checks IotIdCoreUtil.init with the device and partner ids set as system properties and a host
 * service that can be bound. After the main looper runs, the device id is expected from both
 * getMiotDid and getMitvDeviceId, the partner id from getPartnerId, and the did in the
 * KEY_MIOT_DEVICE_INFO preferences.
 */
package com.xiaomi.smarthome.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.xiaomi.iot.MiTVHostService;
import com.xiaomi.smarthome.core.common.sharepreference.SharePrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class IotIdCoreUtilTest {

    @Test
    public void initBindsTheHostServiceAndKeepsTheTvIdentity() {
        // The three expected values below come straight from these two overrides.
        ShadowSystemProperties.override("persist.sys.mitv.device_id", "tv-did-42");
        ShadowSystemProperties.override("persist.sys.mitv.partner_id", "partner-7");
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a MiTVHostService that Robolectric builds and binds directly. The
        // next call makes a bindService for an intent naming this component receive that binder.
        IBinder host = Robolectric.setupService(MiTVHostService.class).onBind(new Intent());
        ComponentName component = new ComponentName("com.xiaomi.miplay", "com.xiaomi.iot.MiTVHostService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(component), component, host);

        IotIdCoreUtil util = IotIdCoreUtil.getInstance();
        util.init(app);
        // Robolectric posts service-connection callbacks and other work that init schedules to the
        // main looper, and they run only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("tv-did-42", util.getMiotDid());
        assertEquals("partner-7", util.getPartnerId());
        assertEquals("tv-did-42", util.getMitvDeviceId());
        // kept for the next run, before the host answers
        assertEquals("tv-did-42", SharePrefsManager.getSettingString(app,
                IotIdCoreUtil.KEY_MIOT_DEVICE_INFO, IotIdCoreUtil.KEY_MIOT_DID, ""));
    }
}
