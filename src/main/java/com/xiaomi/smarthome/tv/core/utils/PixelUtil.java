/*
 * Converts between pixels and dp or sp using the display metrics of the app context from CoreApi.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.util.TypedValue;

import com.xiaomi.smarthome.tv.core.CoreApi;

public class PixelUtil {

	/**
	 * Divides by density, so 300 px at density 2.0 gives 150 dp.
	 */
	public static float toDIPFromPixel(float value) {
		final float scale = CoreApi.getAppContext().getResources()
				.getDisplayMetrics().density;
		return value / scale;
	}

	public static float toPixelFromDIP(float value) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				CoreApi.getAppContext().getResources().getDisplayMetrics());
	}

	/**
	 * Scales by scaledDensity, which also follows the user's font size setting.
	 */
	public static float toPixelFromSP(float value) {
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP,
				value,
				CoreApi.getAppContext().getResources().getDisplayMetrics());
	}

	/**
	 * The double overloads narrow to float and delegate.
	 */
	public static float toPixelFromDIP(double value) {
		return toPixelFromDIP((float) value);
	}

	public static float toPixelFromSP(double value) {
		return toPixelFromSP((float) value);
	}
}
