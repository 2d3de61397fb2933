package com.xiaomi.smarthome.tv.core.utils;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.core.CoreApi;

/**
 * The TV's system account (type "com.xiaomi") and the login state the screens gate on.
 */
public class AccountUtils {
    private static final String ACCOUNT_TYPE = "com.xiaomi";

    /** The first system account of type "com.xiaomi", or null when the TV has none. */
    public static Account getXiaomiAccount() {
        Account[] accounts = AccountManager.get(CoreApi.getAppContext()).getAccountsByType(ACCOUNT_TYPE);
        if (accounts == null || accounts.length == 0) {
            return null;
        }
        return accounts[0];
    }

    /**
     * With system-account login this is "the TV has an account"; with QR login it is "the app
     * holds a logged-in account".
     */
    public static boolean isLogin() {
        if (CommonUtils.isLoginBySystemAccount()) {
            return getXiaomiAccount() != null;
        }
        return SmartHomeClient.getAccountClient() != null && SmartHomeClient.getAccountClient().isLoggedIn();
    }

    /**
     * Whether the account may use the TV cloud services. The TV's account app has no way to ask
     * this outside the TV, so it is open unless the remote switch asks for a check.
     */
    public static boolean checkMiTVCloudStatus() {
        return !com.xiaomi.smarthome.config.TvCheckCloudConfigManager.getInstance().isCheckTvCloud();
    }
}
