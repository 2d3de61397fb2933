/*
 * Posts click events through a reporter tagged "click", passing key/value pairs as alternating
 * arguments after the event name.
 */
package com.xiaomi.smarthome.stat;

import com.xiaomi.smarthome.stat.report.StatReporter;

public abstract class StatClick {
    private StatReporter reporter = new StatReporter("click");

    public void home_device_more(String model, String room, boolean shared) {
        // The share value is 2 when shared and 1 otherwise, never a boolean.
        reporter.post("home_device_more", "model", model, "room", room, "share", shared ? 2 : 1);
    }

    public void home_device_quick(String model, String room, boolean shared) {
        reporter.post("home_device_quick", "model", model, "room", room, "share", shared ? 2 : 1);
    }

    public void miui_card_click(boolean flag) {
        // The type is 2 when flag is true, else 1.
        reporter.post("miui_card_click", "type", flag ? 2 : 1);
    }

    public void miui_card_more(boolean flag) {
        reporter.post("miui_card_more", "type", flag ? 2 : 1);
    }
}
