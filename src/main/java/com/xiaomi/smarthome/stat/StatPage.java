/*
 * Posts page_start and page_end events to a "page" reporter, and a null caller posts nothing and
 * returns 0.
 */
package com.xiaomi.smarthome.stat;

import android.text.TextUtils;

import com.xiaomi.smarthome.stat.report.StatReporter;

public abstract class StatPage {
	private StatReporter reporter = new StatReporter("page");

	public long begin(Object _this, String key) {
		if (_this == null)
			return 0;

		if (TextUtils.isEmpty(key))
			key = StatReporter.GET_SHORT_CLASS_NAME(_this);

		return reporter.post("page_start", "name", key);
	}

	public long end(Object _this, long cookie, String key) {
		if (_this == null)
			return 0;

		if (TextUtils.isEmpty(key))
			key = StatReporter.GET_SHORT_CLASS_NAME(_this);

		// Treats cookie as a millisecond timestamp, and integer division truncates, so 1999 ms
		// elapsed reports stay_time 1.
		long stayTime = (System.currentTimeMillis() - cookie) / 1000;
		return reporter.post("page_end", "name", key, "stay_time", stayTime);
	}
}
