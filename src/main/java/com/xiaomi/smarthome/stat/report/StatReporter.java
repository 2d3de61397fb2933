/*
 * Builds and sends statistic events for a report type fixed at construction. Each post method
 * packs its values into a JSONObject via MapToJSON, defaults a null developer identifier to
 * "mihome", and passes everything to StatLogSender's singleton send, returning its long result.
 */
package com.xiaomi.smarthome.stat.report;

import com.xiaomi.smarthome.stat.core.StatCoreApi;

import org.json.JSONObject;

public class StatReporter {

	public static final String TYPE_APP = "app";
	public static final String TYPE_PLUGIN = "plugin";
	public static final String APP_DEVELOPER = "mihome";
	public static final String TYPE_CAMERA = "camera";
    public static final String TYPE_PLUGIN_RESULT = "result";

    public static final String TYPE_PLUGIN_CLICK = "click";
	
	/**
	 * Strips the app package name from the object's class name, e.g. "com.a.Foo" in package
	 * "com.a" gives ".Foo"; null gives "". Needs StatCoreApi's app context to be available.
	 */
	public static final String GET_SHORT_CLASS_NAME(Object obj) {
		if(obj == null) {
			return "";
		}
		final Class<?> clz = obj.getClass();
		final String className = clz.getName();
		final String packagePrefix = StatCoreApi.getInstance().getAppContext().getPackageName();
		if(className.startsWith(packagePrefix)) {
			return className.replace(packagePrefix, "");
		}
		return className;
	}
	
	/**
	 * Reads arguments as key, value pairs: ("a", 1, "b", null) gives {"a":1,"b":""}. Pairs with a
	 * null key are skipped, and an odd trailing argument is ignored.
	 */
	public static JSONObject MapToJSON(Object ...objs) {
		final JSONObject json = new JSONObject();
		for(int i=1;i<objs.length;i+=2) {
			final Object key = objs[i-1];
			if(key == null) {
				continue;
			}
			final String keyStr = key.toString();
			if(keyStr != null) {
				Object value = objs[i];
				if(value == null) {
					value = "";
				}
				SetJSON(json, keyStr, value);
			}
		}
		return json;
	
	}
	
	/**
	 * If put throws, it retries with the value's string form; if that also fails, the key stays
	 * unset.
	 */
	public static void SetJSON(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (Exception e1) {
			try {
				json.put(key, value.toString());
			}catch(Exception e2) {
				
			}
		}
	}
		
	/**
	 * Every stat is currently reportable.
	 * @param type
	 * @param event
	 * @return
	 */
	public static final boolean isReportableStat(String type, String event) {
		if(TYPE_APP.equals(type)) {
			
		}else if(TYPE_PLUGIN.equals(type)) {
			
		}else if(TYPE_CAMERA.equals(type)) {
			
		}
		return true;
	}
	
	private String type;
	public StatReporter(String type) {
		this.type = type;
	}
	
	public long post(String event, Object ...values) {
		return StatLogSender.getInstance().send(type, APP_DEVELOPER, event, MapToJSON(values), "", true);
	}
		
	public long postExtraValues(String event,String identifier, Object ...values) {
		return StatLogSender.getInstance().send(type, APP_DEVELOPER, event, MapToJSON(values), identifier, true);
	}
	
	/**
	 * Unlike the other post methods, this one takes a ready JSONObject and a caller-supplied user
	 * identifier.
	 */
	public long postToDeveloper(String event,String identifier, JSONObject values, String userIdentifier)	{
		if(identifier == null) {
			identifier = APP_DEVELOPER;
		}
		return StatLogSender.getInstance().send(type, identifier, event, values, userIdentifier, true);
	}
	
	public long postValuesToDeveloper(String event,String identifier, Object ...values)	{
		if(identifier == null) {
			identifier = APP_DEVELOPER;
		}
		return StatLogSender.getInstance().send(type, identifier, event, MapToJSON(values), "", true);
	}
}
