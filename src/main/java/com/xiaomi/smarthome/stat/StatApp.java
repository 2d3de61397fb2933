/*
 * Reports the app moving to the foreground or the background: each method sends a switch event,
 * named after itself, with the activity through the shared StatLogSender instance.
 */
package com.xiaomi.smarthome.stat;

import android.app.Activity;

import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.stat.report.StatReporter;

public abstract class StatApp {
    private StatReporter reporter = new StatReporter("app");

    public void switch_to_app(Activity activity) {
        StatLogSender.getInstance().sendSwitchStat("switch_to_app", activity);
    }

    public void switch_to_backstage(Activity activity) {
        StatLogSender.getInstance().sendSwitchStat("switch_to_backstage", activity);
    }

}
