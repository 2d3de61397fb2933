/*
 * Serves a voice-session binder interface in which only startSessionNew does real work; the other
 * two entry points only log. startSessionNew compares the app version code stored in shared
 * preferences with the current one. On a version change it either fails at once or waits a random
 * 0–29 s. Next it syncs the system account on a work handler, and on login success it asks the
 * server for a voice-control session. A parsed session goes to the handler, and its version, login
 * token, timestamp and expiry are saved for the next version-change check.
 */
package com.lanvirel.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lanvirel.api.IVoiceAssistant;
import com.lanvirel.api.IVoiceInvokeHandler;
import com.lanvirel.api.IVoiceSessionHandler;
import com.lanvirel.common.people.People;
import com.lanvirel.common.voice.VoiceCommand;
import com.lanvirel.common.voice.VoiceSession;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.core.utils.SystemApi;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAssistantImpl extends IVoiceAssistant.Stub {

	private static final String TAG = "VoiceAssistantImpl";

	private static final String PREF_VOICE_TOKEN = "prefs_voice_token";
	private static final String KEY_APP_VERSION_CODE = "app_version";
	private static final String KEY_TOKEN_EXPIRE = "token_expire";
	private static final String KEY_USER_SERVICE_TOKEN = "user_service_token";
	private static final String KEY_TIMESTAMP = "timestamp";

	@Override
	public void startSession(People people, IVoiceSessionHandler handler) throws RemoteException {
		// Logs only; the handler is never invoked.
		Log.e(TAG, "don't support startSession");
	}

	/**
	 * 获取会话：版本升级后若token仍在有效期的一半以内则直接返回失败，
	 * 否则（版本升级时延迟一段时间后）同步系统账号并申请语音控制token
	 *
	 * @param people
	 * @param source
	 * @param did
	 * @param handler
	 * @throws RemoteException
	 */
	@Override
	public void startSessionNew(People people, final int source, final String did, final IVoiceSessionHandler handler) throws RemoteException {
		Log.d(TAG, "startSessionNew source = " + source + ", did = " + did);
		if (handler == null) {
			Log.e(TAG, "startSessionNew, handler is null");
			return;
		}

		// The same preferences file is written by requestVoiceControlToken after a successful
		// request, and those values are what this check reads.
		final SharedPreferences prefs = SmartHomeClient.getAppContext().getSharedPreferences(PREF_VOICE_TOKEN, Context.MODE_PRIVATE);

		// 上一次的版本同当前版本不一致
		int currentAppCode = SystemApi.getInstance().getAppVersionCode(SmartHomeClient.getAppContext());
		MiServiceTokenInfo info = SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio");
		String serviceToken = info == null ? "" : info.serviceToken;

		// The default of 0 means the first call after install, or after the preferences are
		// cleared, takes the version-change branch.
		int preAppCode = prefs.getInt(KEY_APP_VERSION_CODE, 0);
		if (currentAppCode != preAppCode) {
			// 记住当前的appcode
			prefs.edit().putInt(KEY_APP_VERSION_CODE, currentAppCode).apply();
			String userServiceToken = prefs.getString(KEY_USER_SERVICE_TOKEN, "");
			long timestamp = prefs.getLong(KEY_TIMESTAMP, 0);
			int tokenExpire = prefs.getInt(KEY_TOKEN_EXPIRE, 0);

			// Elapsed time in seconds since the last successful request; abs makes a clock set
			// backwards still count as elapsed time.
			long localTokenExpire = Math.abs(System.currentTimeMillis() - timestamp) / 1000;
			// Integer division halves the stored expiry as-is, for example 3601 becomes 1800; with
			// a timestamp 600 s old, 600 < 1800 takes the failure branch.
			long halfOfTokenExpire = tokenExpire / 2;
			// token相同并且不超过一半的有效期，同时版本不同，认为是app版本升级的过程
			if (!TextUtils.isEmpty(userServiceToken) && TextUtils.equals(userServiceToken, serviceToken) && localTokenExpire < halfOfTokenExpire) {
				Log.d(TAG, "app upgrade, don't need refresh token");
				handler.onFailed(-1, "app upgrade, don't need refresh token");
			} else {
				// 延迟请求（延迟0~29s），然后再去同步账号并申请token
				Random random = new Random();
				// nextInt(30) yields 0 to 29, multiplied by 1000 below to give milliseconds for
				// postDelayed.
				int delayed = random.nextInt(30);
				Log.d(TAG, "request delay = " + delayed);

				ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						syncSystemAccount(source, did, handler);
					}
				}, delayed * 1000);
			}
		} else {
			syncSystemAccount(source, did, handler);
		}
	}

	/**
	 * Runs the account sync on the work handler; only onLoginSuccess goes on to the token request,
	 * and the other three outcomes report code -1 with the callback name as the message.
	 */
	private void syncSystemAccount(final int source, final String did, final IVoiceSessionHandler handler) {
		ThreadUtil.getWorkHandler().post(new Runnable() {
			@Override
			public void run() {
				LoginUtils.syncSystemAccount(null,
						SmartHomeClient.getAccountClient().isLoggedIn(),
						SmartHomeClient.getAccountClient().getMiId(),
						new SyncAccountCallback() {
							@Override
							public void onLoginFailed() {
								Log.e(TAG, "onLoginFailed");
								try {
									handler.onFailed(-1, "onLoginFailed");
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLoginSuccess(String miId) {
								Log.d(TAG, "onLoginSuccess");
								// The token request is posted to the global worker handler, not
								// run on the thread that delivers the login callback.
								CoreApi.getGlobalWorkerHandler().post(new Runnable() {
									@Override
									public void run() {
										requestVoiceControlToken(source, did, handler);
									}
								});
							}

							@Override
							public void onLogoutFailed() {
								Log.e(TAG, "onLogoutFailed");
								try {
									handler.onFailed(-1, "onLogoutFailed");
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onLogoutSuccess() {
								Log.e(TAG, "onLogoutSuccess");
								try {
									handler.onFailed(-1, "onLogoutSuccess");
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * Returns without any network call when handler is null, since every outcome is reported only
	 * through it.
	 */
	final void requestVoiceControlToken(final int source, final String deviceId, final IVoiceSessionHandler handler) {
		if (handler == null) {
			return;
		}
		final JSONObject dataObj = new JSONObject();
		try {
			dataObj.put("source", source);
			dataObj.put("did", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		SmartHomeClient.getNetworkClient().callSmartHomeApi("/voicectrl/start", "POST", dataObj.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
			@Override
			public void onFailure(com.xiaomi.smarthome.frame.Error error) {
				Log.e(TAG, "requestVoiceControlToken onFailure: " + error);
				try {
					// The server error's code and detail are passed to the caller unchanged.
					handler.onFailed(error.getCode(), error.getDetail());
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onSuccess(String result) {
				// The outer catch swallows RemoteException and any other exception, including one
				// from createSession, and in that case the handler receives no callback.
				try {
					if (TextUtils.isEmpty(result)) {
						Log.e(TAG, "result is null");
						handler.onFailed(-1, "result is null");
						return;
					}
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject == null) {
						Log.e(TAG, "json parse failed");
						handler.onFailed(-1, "json parse failed");
						return;
					}
					// A null session means the response did not parse into a session, which is
					// reported as a failure with -1.
					VoiceSession session = VoiceSession.createSession(jsonObject);
					if (session == null) {
						Log.e(TAG, "voice session parse failed");
						handler.onFailed(-1, "voice session parse failed");
						return;
					}
					// These values are written only after a session parses, so a failed request
					// leaves the previous token, timestamp and expiry in place.
					final SharedPreferences prefs = SmartHomeClient.getAppContext().getSharedPreferences(PREF_VOICE_TOKEN, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// 写入APP版本
					editor.putInt(KEY_APP_VERSION_CODE, SystemApi.getInstance().getAppVersionCode(SmartHomeClient.getAppContext()));
					// 写入登录serviceToken
					MiServiceTokenInfo miServiceTokenInfo = SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio");
					editor.putString(KEY_USER_SERVICE_TOKEN, miServiceTokenInfo == null ? "" : miServiceTokenInfo.serviceToken);
					// 写入登录的时间戳
					editor.putLong(KEY_TIMESTAMP, System.currentTimeMillis());
					// 写入token有效期
					editor.putInt(KEY_TOKEN_EXPIRE, session.getExpire());
					// 执行写操作
					editor.apply();

					Log.d(TAG, "requestVoiceControlToken success");
					// Success is reported after apply() has queued the write, so the stored values
					// are already visible to a following startSessionNew in this process.
					handler.onSucceed(session);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void voiceInvoke(People people, VoiceSession session, VoiceCommand command, IVoiceInvokeHandler handler) {
		// Logs only; the handler is never invoked.
		Log.e(TAG, "don't support voiceInvoke");
	}

}
