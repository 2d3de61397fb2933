/*
 * Stand-in for the account passport client SDK's pass-token exchange (see
 * com.xiaomi.accountsdk.account.XMPassport for the passport this talks to):
 *   GET /passport/serviceToken?userId=U&passToken=P&sid=S&deviceId=D -> 200 {"serviceToken","ssecurity"}
 *   when U/P are the passport's account, 401 otherwise.
 */
package com.xiaomi.passport.utils;

import android.content.Context;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.PassTokenLoginParams;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.request.InvalidResponseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import standin.passport.PassportHttp;

public class AccountHelper {
    /** A new service token for params.serviceId, in exchange for the account's pass token. */
    public static AccountInfo getServiceTokenByPassToken(Context context, PassTokenLoginParams params) throws IOException, InvalidCredentialException, InvalidResponseException {
        PassportHttp.Reply reply = PassportHttp.get(context, "/passport/serviceToken", "userId", params.userId,
                "passToken", params.passToken, "sid", params.serviceId, "deviceId", params.deviceId);
        if (reply.code == 401) {
            throw new InvalidCredentialException("pass token refused");
        }
        if (reply.code != 200) {
            throw new InvalidResponseException("passport answered " + reply.code);
        }
        try {
            JSONObject json = new JSONObject(reply.body);
            return new AccountInfo(params.userId, params.passToken, json.getString("serviceToken"), json.getString("ssecurity"));
        } catch (JSONException e) {
            throw new InvalidResponseException("not a token reply: " + reply.body);
        }
    }
}
