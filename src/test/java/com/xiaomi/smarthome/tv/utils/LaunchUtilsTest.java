/*
 * Checks how LaunchUtils.launchSettingsWifiActivity chooses a Wi-Fi screen, reading the started
 * intent back from the shadow application. When the TV settings Wi-Fi activity is installed, it is
 * started by its component with FLAG_ACTIVITY_NEW_TASK. When only the platform
 * android.settings.WIFI_SETTINGS action resolves, that action is started instead.
 */
package com.xiaomi.smarthome.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.xiaomi.smarthome.tv.MiscTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchUtilsTest {
    private Application app;

    @Before
    public void setUp() {
        app = MiscTestEnv.setUp();
        // startActivity throws for screens no installed app has, as on a device
        shadowOf(app).checkActivities(true);
    }

    /**
     * Registers the component so intent resolution and checkActivities can find it. If the
     * component is already present, the existing entry is kept.
     */
    private void install(String pkg, String cls) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(pkg, cls));
    }

    @Test
    public void opensTheTvWifiScreen() {
        install("com.xiaomi.mitv.settings", "com.xiaomi.mitv.settings.wifi.MitvWifiActivity");

        LaunchUtils.launchSettingsWifiActivity(app);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xiaomi.mitv.settings.wifi.MitvWifiActivity", started.getComponent().getClassName());
        // The mask keeps only the NEW_TASK bit, so other flags on the intent don't affect the
        // check. Android requires this flag when an activity is started from a non-activity
        // context such as the application.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void fallsBackToTheSystemWifiSettings() {
        // No TV settings activity is installed here, only a resolve entry for the WIFI_SETTINGS
        // action. That makes this the fallback case, and checkActivities accepts the start because
        // the action resolves.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "com.android.settings.Settings$WifiSettingsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.settings.WIFI_SETTINGS"), info);

        LaunchUtils.launchSettingsWifiActivity(app);

        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
