/*
 * Stand-in for the account passport (the maker's sign-in server and its client SDK). The passport
 * is the cloud stand-in on this machine (base URL: app setting key_common_info/cloud_host), asked
 * over plain HTTP:
 *   GET /passport/qr?sid=S            -> {"qr","loginUrl","lp"}: a QR login ticket
 *   GET /passport/lp?token=T          -> 200 {"userId","passToken","serviceToken","ssecurity"} once
 *                                        the code is scanned, 202 before
 *   GET /passport/smsGateway?phone=&region=&scene=&deviceId=&sid=  -> 200 gateway config (JSON)
 *   GET /passport/verifyMobile?userId=&phone=&deviceId=&sid=&ticket= -> 200 result (JSON);
 *                                        401 while the ticket is not (yet) valid
 * The last two serve only the SMS uplink code, which nothing calls; a passport that does not
 * serve them answers 404, reported as InvalidResponseException.
 */
package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidParameterException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.uplink.data.UpLinkVerifyResult;
import com.xiaomi.uplink.data.UplinkRemoteConfigInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import standin.passport.PassportHttp;

public class XMPassport {
    /** How long a QR code is polled before it counts as expired (the login screen renews it every 4 min). */
    static final long QR_POLL_TIMEOUT_MS = 4 * 60 * 1000;
    static final long QR_POLL_INTERVAL_MS = 1000;

    /** A new QR login ticket for the service sid. callback is the page to return to; may be null. */
    public static QRLoginUrlInfo getQRLoginUrl(String sid, String callback) throws IOException, InvalidResponseException {
        PassportHttp.Reply reply = callback == null
                ? PassportHttp.get(null, "/passport/qr", "sid", sid)
                : PassportHttp.get(null, "/passport/qr", "sid", sid, "callback", callback);
        JSONObject json = parseOk(reply);
        return new QRLoginUrlInfo(json.optString("qr", null), json.optString("loginUrl", null), json.optString("lp", null));
    }

    /**
     * Polls the ticket until the code is scanned and returns the account it signed in. Throws
     * IOException when the code expires unscanned.
     */
    public static AccountInfo loginByLongPolling(QRLoginUrlInfo info) throws IOException, InvalidResponseException, InterruptedException {
        if (info == null || info.lp == null) {
            throw new IllegalArgumentException("no polling url");
        }
        long deadline = System.currentTimeMillis() + QR_POLL_TIMEOUT_MS;
        while (true) {
            PassportHttp.Reply reply = PassportHttp.getUrl(info.lp);
            if (reply.code == 200) {
                JSONObject json = parse(reply.body);
                return new AccountInfo(json.optString("userId", null), json.optString("passToken", null),
                        json.optString("serviceToken", null), json.optString("ssecurity", null));
            }
            if (reply.code != 202) {
                throw new InvalidResponseException("qr polling answered " + reply.code);
            }
            if (System.currentTimeMillis() >= deadline) {
                throw new IOException("qr code expired before it was scanned");
            }
            Thread.sleep(QR_POLL_INTERVAL_MS);
        }
    }

    public static UplinkRemoteConfigInfo querySmsGateway(String phone, String region, int sceneId, String deviceId, String sid) throws IOException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException {
        PassportHttp.Reply reply = PassportHttp.get(null, "/passport/smsGateway", "phone", phone, "region", region,
                "scene", String.valueOf(sceneId), "deviceId", deviceId, "sid", sid);
        checkAccess(reply);
        if (reply.code != 200) {
            throw new InvalidResponseException("sms gateway answered " + reply.code);
        }
        UplinkRemoteConfigInfo info = UplinkRemoteConfigInfo.fromString(reply.body);
        if (info == null) {
            throw new InvalidResponseException("not a gateway config: " + reply.body);
        }
        return info;
    }

    public static UpLinkVerifyResult verifyMobileOrignal(String userId, String phone, String deviceId, String serviceId, String ticket) throws IOException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException, InvalidCredentialException, InvalidParameterException {
        PassportHttp.Reply reply = PassportHttp.get(null, "/passport/verifyMobile", "userId", userId, "phone", phone,
                "deviceId", deviceId, "sid", serviceId, "ticket", ticket);
        if (reply.code == 401) {
            throw new InvalidCredentialException("ticket not valid");
        }
        if (reply.code == 400) {
            throw new InvalidParameterException(reply.body);
        }
        checkAccess(reply);
        if (reply.code != 200) {
            throw new InvalidResponseException("verify answered " + reply.code);
        }
        return new UpLinkVerifyResult(parse(reply.body));
    }

    private static void checkAccess(PassportHttp.Reply reply) throws AccessDeniedException, AuthenticationFailureException {
        if (reply.code == 403) {
            throw new AccessDeniedException(reply.body);
        }
        if (reply.code == 401) {
            throw new AuthenticationFailureException(reply.body);
        }
    }

    private static JSONObject parseOk(PassportHttp.Reply reply) throws InvalidResponseException {
        if (reply.code != 200) {
            throw new InvalidResponseException("passport answered " + reply.code);
        }
        return parse(reply.body);
    }

    private static JSONObject parse(String body) throws InvalidResponseException {
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            throw new InvalidResponseException("not json: " + body);
        }
    }
}
