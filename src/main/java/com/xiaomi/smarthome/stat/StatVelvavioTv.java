/*
 * Sends TV app usage statistics. Entry events are built as JSON with a source field and posted
 * through the postToDeveloper method of an "mjtv" reporter. Switches to the foreground or
 * background go through the shared StatLogSender instance.
 */
package com.xiaomi.smarthome.stat;

import android.app.Activity;

import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.stat.report.StatReporter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatVelvavioTv {
	private StatReporter reporter = new StatReporter("mjtv");
	private static final String KEY_ENTER_APP = "Tv.Velvavio";
	
	public static final String ENTER_APP_MIHOME = "app_home";
	public static final String ENTER_APP_DOORBELL = "app_doorbell";
	public static final String ENTER_APP_VOICE = "app_voice";
	public static final String ENTER_APP_NAGETIVE = "app_nagetive";

	public void enter_app(String source) {
		JSONObject data = new JSONObject();
		try {
			data.put("source", source);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reporter.postToDeveloper(KEY_ENTER_APP, null, data, "");
	}
	
	public void switch_to_app(Activity activity) {
		StatLogSender.getInstance().sendSwitchStat("switch_to_app", activity);
	}

	public void switch_to_backstage(Activity activity) {
		StatLogSender.getInstance().sendSwitchStat("switch_to_backstage", activity);
	}
}
