/*
 * Reports the card event to a "popup" reporter with type 2 when it came from a push and 1
 * otherwise.
 */
package com.xiaomi.smarthome.stat;

import com.xiaomi.smarthome.stat.report.StatReporter;

public abstract class StatPopUp {
	private StatReporter reporter = new StatReporter("popup");
	
	public void miui_velvavio_card(boolean fromPush) {
		reporter.post("miui_velvavio_card", "type", fromPush ? 2 : 1);
	}
}
