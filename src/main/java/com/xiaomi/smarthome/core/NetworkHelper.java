/*
 * Provides network helpers: connectivity checks through ConnectivityManager, two HttpURLConnection
 * downloads (whole body into a byte array, or into a file with optional resume), HTTP requests
 * over one shared OkHttpClient, and a signature built from sorted parameters plus a salt. Requests
 * run synchronously when the calling thread has no Looper and asynchronously otherwise, and
 * results always go to the caller's callback rather than a return value. The static
 * requestProperties map is read only by downloadOutputStream. Both downloads share the CMWAP host
 * rewrite, the fixed User-Agent and the timeouts from setConnectionTimeout.
 */
package com.xiaomi.smarthome.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.xiaomi.smarthome.core.common.apache.http.NameValuePair;
import com.xiaomi.smarthome.core.device.api.AsyncResponseCallback;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.log.MyLog;
import com.xiaomi.smarthome.core.server.internal.plugin.util.FileUtils;
import com.xiaomi.smarthome.core.utils.Base64Coder;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.library.common.network.NetworkUtils;
import com.xiaomi.smarthome.library.http.ClientUtil;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request;
import com.xiaomi.smarthome.library.http.async.TextAsyncHandler;
import com.xiaomi.smarthome.library.http.sync.TextSyncHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;

public class NetworkHelper {
	/**
	 * downloadFile first reports onDownloaded with the resume offset, then after every chunk
	 * written, and finishes with one call to either onFailed or onCompleted.
	 */
	public interface OnDownloadProgress {
		void onDownloaded(long downloadSize, long total);

		void onCanceled();

		void onFailed();

		void onCompleted(String localFile);
	}

	/**
	 * downloadFile sets DownloadResponse.result only to DOWNLOAD_STATE_FAILED or
	 * DOWNLOAD_STATE_SUCCESS.
	 */
	public static final int DOWNLOAD_STATE_CANCEL = 1;
	public static final int DOWNLOAD_STATE_FAILED = 2;
	public static final int DOWNLOAD_STATE_SUCCESS = 3;

	private static String SALT_P1 = "YOUR_SALT_PART_1";
	private static String SALT_P2 = "YOUR_SALT_PART_2";
	private static String SALT_P3 = "YOUR_SALT_PART_3";
	/**
	 * Built once when the class loads. getKeyFromParams appends the three parts directly, so
	 * assigning a new value to this public field does not change signatures.
	 */
	public static String SALT = SALT_P1 + SALT_P2 + SALT_P3;
	/**
	 * Shared by every commonRequestHandle call on any thread.
	 */
	private static OkHttpClient mOkHttpClient = ClientUtil.create();

	/**
	 * Copied onto every downloadOutputStream connection after User-Agent and Connection are set,
	 * so an entry with either key replaces that header.
	 */
	private static HashMap<String, String> requestProperties = new HashMap<String, String>();

	/**
	 * responseCode is 0 when downloadFile fails before connecting and -1 for an invalid server
	 * reply. downloadBytes includes bytes already on disk from a resumed download and is truncated
	 * to int.
	 */
	public static class DownloadResponse {
		public int responseCode;
		public int result;
		public int downloadBytes;
		public Exception e;

		public DownloadResponse(int responseCode, int result, int downloadBytes, Exception e) {
			super();
			this.responseCode = responseCode;
			this.result = result;
			this.downloadBytes = downloadBytes;
			this.e = e;
		}
	}

	/**
	 * Expects at least two IPv4 bytes in network order, or indexing throws. Java bytes are signed,
	 * so 172 is -84, 192 is -64 and 168 is -88; for 172.20.x.x, addr[0] is -84 and addr[1] is 20,
	 * which lies in 16..31, so the result is true.
	 */
	public static boolean internalIp(byte[] addr) {
		final byte section = addr[0];
		final byte t = addr[1];

		if (section == (byte) -84) {
			// 172.16.0.0 - 172.31.255.255
			return t >= (byte) 16 && t <= (byte) 31;
		} else if (section == -64) {
			// 192.168.0.0/16
			return t == (byte) -88;
		} else if (section == 10) {
			// Every 10.x.x.x address; 10 fits in a signed byte, so no conversion is needed.
			return true;
		}

		return false;
	}

	/**
	 * Checks only the type of the active network, not whether it is connected; false when there is
	 * no active network.
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	/**
	 * Same test as isNetworkAvailable, but any exception while reading the network state yields
	 * false instead of propagating.
	 */
	public static boolean isNetActiveAndAvailable(Context context) {
		boolean result = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				result = true;
			}
		} catch (Exception e) {
			// treated as not available
		}
		return result;
	}

	/**
	 * Returns null when any exception is thrown or the response code is -1.
	 * HttpURLConnection.getInputStream throws for error statuses, so those also end here as null.
	 */
	public static byte[] downloadOutputStream(Context context, String urlString) {
		long start = System.currentTimeMillis();
		InputStream input = null;
		HttpURLConnection conn;
		boolean success = false;
		byte buffer[] = null;
		long totalReadBytes = 0;

		try {
			URL url = new URL(urlString);
			final String host = url.getHost();
			// This is a process-wide static setting and affects every HttpURLConnection created
			// afterwards, not just this one.
			HttpURLConnection.setFollowRedirects(true);
			// Over CMWAP the connection goes to the rewritten URL and the real host travels in
			// X-Online-Host.
			if (NetworkUtils.isCmwap(context)) {
				String cmwapUrl = NetworkUtils.getCMWapUrl(url);
				conn = (HttpURLConnection) new URL(cmwapUrl).openConnection();
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestProperty("User-Agent", buildUserAgent(context));
			conn.setRequestProperty("Connection", "Keep-Alive");

			for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			setConnectionTimeout(conn);
			conn.connect();
			int responseCode = conn.getResponseCode();
			int length = conn.getHeaderFieldInt("content-length", -1);
			MyLog.i("the response code is " + length + ", connected in "
					+ (System.currentTimeMillis() - start));

			if (responseCode != -1) {
				// This value, not the header read above, bounds the read loop.
				length = conn.getContentLength();
				input = new NetworkUtils.DoneHandlerInputStream(conn.getInputStream());
				MyLog.i("content bytes " + length);
				if (length < 0) {
					length = Integer.MAX_VALUE; // unknown length: read until end of stream
				}

				byte[] chunk = new byte[1024 * 10];
				// A small known body gets an exactly sized buffer; an unknown length starts at
				// 10240 bytes and grows.
				ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));

				// Stops after length bytes even if the stream has more: for 25000 it reads 10240,
				// 10240, then 4520. With an unknown length only end of stream ends it.
				while (totalReadBytes < length) {
					int readBytes = input.read(chunk, 0,
							(int) Math.min(chunk.length, length - totalReadBytes));
					if (readBytes == -1) {
						break;
					}
					out.write(chunk, 0, readBytes);
					totalReadBytes += readBytes;
				}
				buffer = out.toByteArray();
				success = true;
			}
		} catch (Exception e) {
			MyLog.e("error to call url:" + urlString + " error:"
					+ e.getMessage(), e);
			// The finally block still runs and closes the input before null is returned.
			return null;
		} finally {
			MyLog.i("http downloadFile to " + urlString + " cost "
					+ (System.currentTimeMillis() - start)
					+ "ms, download size = " + totalReadBytes);

			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					MyLog.e(e);
				}
			}
		}

		return success ? buffer : null;
	}

	/**
	 * Fails immediately, returning responseCode 0 and calling onFailed, when the SD card is busy
	 * or there is no network.
	 */
	public static DownloadResponse downloadFile(Context context,
			String urlString, File dst, OnDownloadProgress downloadProgress,
			boolean checkExist, boolean append) {
		if (NetworkUtils.isSDCardBusy()) {
			if (downloadProgress != null) {
				downloadProgress.onFailed();
			}
			return new DownloadResponse(0, DOWNLOAD_STATE_FAILED, 0, null);
		}

		if (!NetworkUtils.hasNetwork(context)) {
			if (downloadProgress != null) {
				downloadProgress.onFailed();
			}
			return new DownloadResponse(0, DOWNLOAD_STATE_FAILED, 0, null);
		}

		long start = System.currentTimeMillis();
		FileOutputStream output = null;
		InputStream input = null;
		HttpURLConnection conn;
		boolean success = false;
		int responseCode = 0;
		int contentLen = 0;
		long totalRead = 0;
		long resumePos = 0;
		Exception e = null;

		try {
			URL url = new URL(urlString);
			final String host = url.getHost();
			HttpURLConnection.setFollowRedirects(true);
			if (NetworkUtils.isCmwap(context)) {
				String cmwapUrl = NetworkUtils.getCMWapUrl(url);
				conn = (HttpURLConnection) new URL(cmwapUrl).openConnection();
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setRequestProperty("User-Agent", buildUserAgent(context));
			conn.setRequestProperty("Connection", "Keep-Alive");

			// The resume point is the current file length. A missing or empty file sends no Range
			// header, so the download simply starts from the beginning.
			if (append) {
				resumePos = dst.length();
				if (resumePos != 0) {
					String range = String.format("bytes=%d-", resumePos);
					conn.setRequestProperty("Range", range);
					MyLog.i("Range:" + range);
				}
			}
			// the reported byte count includes the part already on disk
			totalRead = resumePos;

			setConnectionTimeout(conn);
			conn.connect();
			responseCode = conn.getResponseCode();
			MyLog.i("the response code is " + responseCode
					+ ", connected in " + (System.currentTimeMillis() - start));

			if (responseCode == -1) { // invalid response from server
				if (downloadProgress != null) {
					downloadProgress.onFailed();
				}
				return new DownloadResponse(-1, DOWNLOAD_STATE_FAILED,
						0, null);
			}
			// Falls back to a full download: counters reset and the partial file is deleted so the
			// non-append stream starts empty. Example: 4000 bytes on disk and a 200 reply give
			// resumePos 0, totalRead 0 and a fresh file.
			if (append && resumePos > 0 && responseCode != 206) { // server did not honour the range request
				MyLog.warn("expected response code is 206 while actual code is "
						+ responseCode + " give up append");
				resumePos = 0;
				totalRead = 0;
				append = false;
				if (dst.exists() && dst.isFile())
					FileUtils.safeDelSingleFile(dst);
			}

			if (append) {
				// With a 206 reply the content length covers only the remaining bytes, so the
				// offset is added back: 4000 on disk plus 6000 remaining gives 10000, and the
				// first progress call is onDownloaded(4000, 10000).
				contentLen = conn.getContentLength() + (int) resumePos;
			} else {
				contentLen = conn.getContentLength();
			}

			if (downloadProgress != null) {
				downloadProgress.onDownloaded(resumePos, contentLen);
			}

			input = new NetworkUtils.DoneHandlerInputStream(conn.getInputStream());
			MyLog.i("content bytes " + contentLen);

			// Uses the append flag after any fallback above, so a rejected range overwrites rather
			// than appends.
			output = new FileOutputStream(dst, append);
			int read;
			byte[] buffer = new byte[1024 * 10 /* download buff */];

			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
				totalRead += read;
				if (downloadProgress != null) {
					downloadProgress.onDownloaded(totalRead, contentLen);
				}
			}
			success = true;
		} catch (IOException ioe) {
			e = ioe;
			MyLog.e("error to call url:" + urlString + " error:"
					+ ioe.getMessage(), ioe);
		} finally {
			MyLog.i("http downloadFile to " + urlString + " cost "
					+ (System.currentTimeMillis() - start)
					+ "ms, total size = " + dst.length());

			if (input != null) {
				try {
					input.close();
				} catch (IOException e1) {
					MyLog.e(e1);
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e2) {
					MyLog.e(e2);
					// A failed close turns the result into DOWNLOAD_STATE_FAILED even though every
					// read succeeded.
					success = false;
				}
			}
		}

		if (downloadProgress != null) {
			if (!success) {
				downloadProgress.onFailed();
			} else {
				downloadProgress.onCompleted(dst.getAbsolutePath());
			}
		}

		return new DownloadResponse(responseCode,
				success ? DOWNLOAD_STATE_SUCCESS : DOWNLOAD_STATE_FAILED,
				(int) totalRead, e);

	}

	/**
	 * Returns the same fixed string whatever the context.
	 */
	public static synchronized String buildUserAgent(Context context) {
		return "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.7; rv:20.0) Gecko/20100101 Firefox/20.0";
	}

	/**
	 * Timeouts are in milliseconds: 10 s to connect and 15 s per read.
	 */
	public static void setConnectionTimeout(HttpURLConnection conn) {
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(15000);
	}

	public interface JSONParser<T> {
		public T parse(String source) throws JSONException;
	}

	/**
	 * Looper.myLooper() is null on threads without a message loop; there the request blocks and
	 * callbacks run on the caller's thread before return. Otherwise TextAsyncHandler delivers them
	 * later. A null parser makes onSuccess receive null.
	 */
	public static <T> void commonRequestHandle(String fullUrl, String method, List<KeyValuePair> queries, final JSONParser<T> parser, final AsyncResponseCallback<T> handler) {

		Request.Builder builder = new Request.Builder().method(method).url(fullUrl).addQueries(queries);

		Request request = builder.build();
		final Looper looper = Looper.myLooper();
		if (looper == null) {
			try {
				String response = HttpApi.sendRequest(mOkHttpClient, request, new TextSyncHandler());
				try {
					T result = null;
					if (parser != null) {
						result = parser.parse(response);
					}
					if (handler != null) {
						handler.onSuccess(result);
					}
				} catch (Exception ex) {
					if (handler != null) {
						handler.onFailure(ErrorCode.INVALID.getCode());
					}
				}

			} catch (Exception ex) {
				if (handler != null) {
					handler.onFailure(ErrorCode.INVALID.getCode(), ex.getMessage());
				}
			}
		} else {
			try {

				HttpApi.sendRequest(mOkHttpClient, request, new TextAsyncHandler() {
					@Override
					public void onSuccess(String response, final Response resp) {
						try {
							T result = null;
							if (parser != null) {
								result = parser.parse(response);
							}
							if (handler != null) {
								handler.onSuccess(result);
							}
						} catch (Exception ex) {
							if (handler != null) {
								handler.onFailure(ErrorCode.INVALID.getCode(), ex.getMessage());
							}
						}
					}

					@Override
					public void onFailure(com.xiaomi.smarthome.library.http.Error error, Exception e, final Response resp) {
						if (handler != null) {
							handler.onFailure(ErrorCode.INVALID.getCode());
						}
					}

				});
			} catch (Exception ex) {
				if (handler != null) {
					handler.onFailure(ErrorCode.INVALID.getCode(), ex.getMessage());
				}
			}
		}

	}

	/**
	 * Adapts a Parser and a Callback onto the JSONParser overload. A failure without data reaches
	 * the callback with an empty message, and other data is passed through toString().
	 */
	public static <T> void commonRequestHandle(String fullUrl, String method, List<KeyValuePair> queries, final com.xiaomi.smarthome.device.api.Callback<T> callback, final Parser<T> parser) {

		commonRequestHandle(fullUrl, method, queries, new JSONParser<T>() {
			@Override
			public T parse(String source) throws JSONException {
				T result =null;
				if (parser != null) {
					result = parser.parse(source);
				}
				return result;

			}

		}, new AsyncResponseCallback<T>() {
			@Override
			public void onFailure(int code) {
				if (callback != null) {
					callback.onFailure(code, "");
				}
			}

			@Override
			public void onSuccess(T data) {
				if (callback != null) {
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int code, Object data) {
				if (callback != null) {
					callback.onFailure(code, data == null ? "" : data.toString());
				}
			}
		});

	}

	/**
	 * Sorts the caller's list in place, so the caller sees the new order. Collections.sort is
	 * stable, so duplicate names keep their relative order. Example: [b=2, a=1] becomes "a=1&b=2&"
	 * followed by the three salt parts; an empty list gives "&" plus the salt.
	 */
	public static String getKeyFromParams(List<NameValuePair> values) {
		// 根据name排序
		Collections.sort(values, new Comparator<NameValuePair>() {

			@Override
			public int compare(NameValuePair p1, NameValuePair p2) {
				return p1.getName().compareTo(p2.getName());
			}
		});

		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (NameValuePair nv : values) {
			if (!first) {
				sb.append("&");
			}
			sb.append(nv.getName()).append("=").append(nv.getValue());
			first = false;

		}
		sb.append("&").append(NetworkHelper.SALT_P1).append(NetworkHelper.SALT_P2).append(NetworkHelper.SALT_P3);

		// The joined text is turned into bytes, Base64-encoded, and that encoding is passed to
		// getMd5Digest, whose result is the key.
		String sig = BuildConfigUtils.getMd5Digest(Base64Coder.encode(BuildConfigUtils.getBytes(sb.toString())));
		return sig;
	}

}
