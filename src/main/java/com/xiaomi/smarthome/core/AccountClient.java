/*
 * Wraps AccountManager with the steps that must follow an account change: saving the account,
 * marking the RC4 and OAuth request APIs as not initialized, clearing the cached user agent and,
 * on a new login, clearing the device list. The getters return an empty list, empty string, false
 * or null when no account is signed in. setMiServiceTokenTmp reports its outcome through an
 * optional callback.
 */
package com.xiaomi.smarthome.core;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.account.AccountManager;
import com.xiaomi.smarthome.core.account.AccountUtil;
import com.xiaomi.smarthome.core.account.LoginMiAccount;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.device.DeviceManager;
import com.xiaomi.smarthome.core.network.UserAgentUtil;
import com.xiaomi.smarthome.core.network.api.SmartHomeOAuthHttpsApi;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;

import java.util.ArrayList;
import java.util.List;

public class AccountClient {
    private AccountManager mAccountManager = AccountManager.getInstance();

    

    public void clearMiAccount() {
        
        mAccountManager.clearAllAccount();
        
        
        // Marks the RC4 API uninitialized and clears the user agent, so request state set up for
        // the cleared account is not reused.
        SmartHomeRc4Api.getInstance().setInitialized(false);
        UserAgentUtil.clear();
    }

    public List<MiServiceTokenInfo> getAllMiServiceToken() {
        // Returned only when no account is signed in; otherwise the account's own token list is
        // returned.
        List<MiServiceTokenInfo> tokens = new ArrayList();
        LoginMiAccount loginMiAccount = mAccountManager.getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.getAllServiceToken();
        }
        return tokens;
    }

    public void clearAllMiServiceTokenInSystem() {
       
    }

    public MiServiceTokenInfo getMiServiceToken(String sid) {
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        LoginMiAccount loginMiAccount = mAccountManager.getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.getServiceToken(sid);
        }
        return null;
    }

    public void setMiServiceTokenTmp(MiServiceTokenInfo miServiceTokenInfo, AsyncCallback<Void, Error> asyncCallback) {
        // Invalid token info is reported as ErrorCode.INVALID with an empty message, and nothing
        // is stored.
        if (!AccountUtil.validateMiServiceTokenInfo(miServiceTokenInfo)) {
            if (asyncCallback != null) {
                asyncCallback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), ""));
            }
            return;
        }
        AccountManager.getInstance().setMiServiceToken(miServiceTokenInfo.sid, miServiceTokenInfo.serviceToken, miServiceTokenInfo.ssecurity, miServiceTokenInfo.domain, miServiceTokenInfo.timeDiff);
        AccountManager.getInstance().saveAccount();
        // Only a token for sid xiaomiio, compared without regard to case, resets the RC4 API and
        // the user agent. Tokens for other services are stored without that reset.
        if (miServiceTokenInfo.sid.equalsIgnoreCase("xiaomiio")) {
            SmartHomeRc4Api.getInstance().setInitialized(false);
            UserAgentUtil.clear();
            
            
        }
        if (asyncCallback != null) {
            asyncCallback.sendSuccessMessage(null);
        }
    }

    public void clearMiServiceTokenInSystem(String sid) {
       
    }

    public LoginMiAccount getMiAccount() {
        return this.mAccountManager.getMiAccount();
    }

    public String getMiId() {
        return this.mAccountManager.getMiId();
    }

    public String getMiPassToken() {
        LoginMiAccount miAccount = this.mAccountManager.getMiAccount();
        // An empty string, not null, stands for no signed-in account.
        return miAccount != null ? miAccount.getPassToken() : "";
    }

    public boolean isLoggedIn() {
        return this.mAccountManager.isLoggedIn();
    }

    public boolean isMiSystemAccount() {
        LoginMiAccount miAccount = this.mAccountManager.getMiAccount();
        return miAccount != null ? miAccount.isSystemAccount() : false;
    }

    public void setMiAccount(LoginMiAccount loginMiAccount) {
        // Existing accounts are cleared before the new one is set, so no token from a previous
        // login remains. The device list is then cleared along with both API states and the user
        // agent.
        this.mAccountManager.clearAllAccount();
        this.mAccountManager.setMiAccount(loginMiAccount);
        this.mAccountManager.saveAccount();
        SmartHomeRc4Api.getInstance().setInitialized(false);
        SmartHomeOAuthHttpsApi.getInstance().setInitialized(false);
        UserAgentUtil.clear();
        DeviceManager.getInstance().clear();
        
        
    }
}
