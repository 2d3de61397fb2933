/*
 * Handles the broadcast that the Mi account has become invalid. It clears the stored Mi account
 * and then tries to restore access. If the app logs in with the system account, it starts a fresh
 * login. Otherwise it refreshes the service token with the credentials read just before the clear.
 */
package com.xiaomi.smarthome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.core.login.ThirdLoginApi;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;

public class UnauthorizeReceiver extends BroadcastReceiver
{
    /**
     * Public so other code can send or register for this exact action.
     */
    public static final String ACTION_REQUEST_UNAUTHORIZE = "com.xiaomi.miot.account.invalid";
    private static final String TAG = UnauthorizeReceiver.class.getCanonicalName();
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        
        // Any other action reaching this receiver is ignored.
        if (ACTION_REQUEST_UNAUTHORIZE.equals(action)) {
            Log.d("AUTH_INFO", "UnauthorizeReceiver  doInvalidateAuth");
            // The MiId and pass token are read before the account is cleared, for the refresh
            // below. The stored account stays empty unless the retry succeeds.
            AccountClient accountClient = SmartHomeClient.getAccountClient();
            String miid = accountClient.getMiId();
            String miPassToken = accountClient.getMiPassToken();
            accountClient.clearMiAccount();
            // Which recovery path runs depends on how the app logs in, not on what the broadcast
            // carries.
            if (CommonUtils.isLoginBySystemAccount()) {
                // Both callbacks are empty, so this receiver does nothing with the login result; a
                // null first argument is passed.
                LoginApi.getInstance().startLogin(null, new BaseLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginMiAccount account) {

                    }

                    @Override
                    public void onLoginFail(int code, String msg) {

                    }
                });
            } else {
                // Otherwise refreshes the "xiaomiio" service token from the MiId and pass token
                // read above. The outcome is only logged.
                ThirdLoginApi.getInstance().refreshServiceToken("xiaomiio", miid, miPassToken, context, new BaseLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginMiAccount account) {
                        Log.d(TAG, "ThirdLoginApi onLoginSuccess: ");
                    }

                    @Override
                    public void onLoginFail(int code, String msg) {
                        Log.d(TAG, "ThirdLoginApi onLoginFail: ");
                    }
                });
            }
        }
    }
}
