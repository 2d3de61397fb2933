/*
 * Helpers for SMS uplink account verification: they build a verify code and an activation SMS
 * body, fetch the SMS gateway config and verify a ticket with retries. querySmsGateway lets one
 * caller at a time query the passport service; concurrent callers block until that query ends and
 * then read the config it cached in shared preferences. verifyWithRetry repeats the verification
 * call on credential failures, using a fixed back-off schedule.
 */
package com.xiaomi.uplink;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidParameterException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.accountsdk.utils.SharedPreferencesUtil;
import com.xiaomi.uplink.data.UpLinkVerifyResult;
import com.xiaomi.uplink.data.UplinkRemoteConfigInfo;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class PassportUplink {
    public static final String GW_SP_FILE = "gateway_sp_name";
    public static final String SEND_SMS_ACTION = "com.xiaomi.account.service.SMS_SENT";
    private static final String TAG = "PassportUplink";
    /**
     * Seven waits allow up to eight verification attempts, with 2000+5000+10000+4×20000 = 97000 ms
     * of total sleep.
     */
    private static final int[] SERVER_RETRY_INTERVALS = {2000, 5000, 10000, 20000, 20000, 20000, 20000};
    private static final Object sQueryGatewayLock = new Object();
    /**
     * True while a gateway query is in progress; sQueryGatewayLock serves only for waiting and
     * notifying on this flag.
     */
    private static AtomicBoolean sIsQueryingGateway = new AtomicBoolean(false);

    public static String createVerifyCode() {
        // A UUID string starts with hex digits, so the code is six lowercase hex characters.
        return UUID.randomUUID().toString().substring(0, 6);
    }

    public static String makeActivateSms(String activate, String accountKey) {
        // For activate "a" and accountKey "k" the result is "MO#a#k".
        return String.format("%s#%s#%s", new Object[]{"MO", activate, accountKey});
    }

    public static UplinkRemoteConfigInfo querySmsGateway(Context context, String phone, String sid, String deviceId) throws IllegalArgumentException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException, IOException, InterruptedException {
        if (context == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(sid) || TextUtils.isEmpty(deviceId)) {
            throw new IllegalArgumentException(" query gateways invalid params ");
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, GW_SP_FILE);
        // getAndSet claims the query atomically, so only the caller that sees false performs the
        // network request.
        if (sIsQueryingGateway.getAndSet(true)) {
            // Another query is running: wait for it and use the config it stored
            synchronized (sQueryGatewayLock) {
                AccountLog.i(TAG, "Waiting for an existing querySmsGateway to finish");
                // The flag is re-checked while holding the lock. The querying thread clears it and
                // then notifies under the same lock, so a waiter cannot miss the wake-up.
                while (sIsQueryingGateway.get()) {
                    sQueryGatewayLock.wait();
                }
                AccountLog.i(TAG, "The existing querySmsGateway finished");
                // A waiter returns whatever config is stored. If the query it waited on failed,
                // that is an earlier config, or null when nothing was ever saved.
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getString("sms_gw_config_v2"))) {
                    return UplinkRemoteConfigInfo.fromString(sharedPreferencesUtil.getString("sms_gw_config_v2"));
                }
                return null;
            }
        } else {
            UplinkRemoteConfigInfo result;
            try {
                UplinkRemoteConfigInfo info = XMPassport.querySmsGateway(phone, "PH", SmsUplinkConfig.UplinkScene.LOGIN.getSceneId(), deviceId, sid);
                String content = info.getContent();
                AccountLog.i(TAG, "QuerySmsGwTask: Fetched sms gateways, writing into system settings.");
                sharedPreferencesUtil.saveString("sms_gw_config_v2", content);
                result = info;
            } catch (Throwable th) {
                // The flag is cleared and waiters are woken before rethrowing; without this,
                // waiting callers would block forever after a failed query.
                sIsQueryingGateway.set(false);
                synchronized (sQueryGatewayLock) {
                    sQueryGatewayLock.notifyAll();
                }
                throw th;
            }
            sIsQueryingGateway.set(false);
            synchronized (sQueryGatewayLock) {
                sQueryGatewayLock.notifyAll();
            }
            return result;
        }
    }

    public UpLinkVerifyResult verifyWithRetry(String userId, String phone, String deviceId, String serviceId, String ticket) throws AccessDeniedException, InvalidResponseException, AuthenticationFailureException, IllegalArgumentException, InvalidParameterException, IOException, InterruptedException {
        // An empty or null ticket throws IllegalArgumentException before any network call.
        if (!TextUtils.isEmpty(ticket)) {
            int i = 0;
            while (true) {
                try {
                    return XMPassport.verifyMobileOrignal(userId, phone, deviceId, serviceId, ticket);
                } catch (InvalidCredentialException e) {
                    AccountLog.d(TAG, " verify ticket faild and retry again !");
                    // Only InvalidCredentialException is retried; other exceptions propagate at
                    // once. After the eighth failure i reaches 7 and the method returns null
                    // instead of throwing.
                    if (i >= SERVER_RETRY_INTERVALS.length) {
                        return null;
                    }
                    AccountLog.e(TAG, "Wait " + SERVER_RETRY_INTERVALS[i] + " ms for retry[#" + i + "]");
                    Thread.sleep(SERVER_RETRY_INTERVALS[i]);
                    i++;
                }
            }
        }
        throw new IllegalArgumentException("verify param ticket is null ");
    }
}
