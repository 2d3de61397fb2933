/*
 * OkHttp interceptor that logs each request's method, URL and body, forwards it, then reads the
 * whole response body to log it and returns a rebuilt response. The request headers are logged
 * only after the response arrives, with credential headers masked as ***. Because reading the body
 * consumes it, the returned response carries a new body made from the logged string.
 */
package com.xiaomi.smarthome.core.network.api;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {

	private static final String TAG = "LoggingInterceptor";

	/**
	 * Names are compared without regard to case, so "cookie" is masked just as "Cookie" is.
	 */
	private static boolean isCredentialHeader(String name) {
		return "Cookie".equalsIgnoreCase(name)
				|| "Authorization".equalsIgnoreCase(name)
				|| "Proxy-Authorization".equalsIgnoreCase(name);
	}

	private static String bodyToString(final Request request) {
		try {
			Request copy = request.newBuilder().build();
			if (copy.body() == null) {
				return "";
			}
			// The body is written into an okio Buffer and read back as UTF-8; an IOException makes
			// the fixed placeholder text get logged instead.
			Buffer buffer = new Buffer();
			copy.body().writeTo(buffer);
			return buffer.readUtf8();
		} catch (final IOException e) {
			return "did not work";
		}
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		Request request = chain.request();

		// Ask for an uncompressed response body
		request = request.newBuilder().header("Accept-Encoding", "identity").build();

		String url = request.url().toString();
		SmartHomeAppLog.d(TAG, "REQUEST Url:" + request.method() + " " + url);
		SmartHomeAppLog.d(TAG, "REQUEST Body:" + bodyToString(request));

		Response response = chain.proceed(request);

		final int code = response.code();
		// string() reads the body in full and it cannot be read again, which is why a new body is
		// built at the end. replace removes every occurrence of the marker, not only the leading
		// one.
		String json = response.body().string();
		if (json != null && !TextUtils.isEmpty(json) && json.startsWith("&&&START&&&")) {
			json = json.replace("&&&START&&&", "");
		}

		SmartHomeAppLog.d(TAG, "RESPONSE code:" + code);
		SmartHomeAppLog.d(TAG, "RESPONSE Body:" + json);

		SmartHomeAppLog.d(TAG, "REQUEST Headers: start ======");
		for (int i=0; i < request.headers().size(); i++) {
			String headerName = request.headers().name(i);
			String headerValue = isCredentialHeader(headerName) ? "***" : request.headers().value(i);
			SmartHomeAppLog.d(TAG, "REQUEST Header： " + headerName + ":" + headerValue);
		}
		SmartHomeAppLog.d(TAG, "REQUEST Headers: end ======");

		// The new body keeps the original content type but holds the marker-stripped text, so
		// callers see the stripped JSON.
		return response.newBuilder()
				.body(ResponseBody.create(response.body().contentType(), json)).build();
	}
}
