/*
 * Business helpers: zero-padded number formatting, and reading the server time offset stored in
 * the current service token. getTimediff picks the token's service name by whether the current
 * server is staging. It returns 0 whenever the account client, server or token is missing.
 */
package com.xiaomi.smarthome.tv.utils;

import com.xiaomi.smarthome.core.AccountClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.account.MiServiceTokenInfo;
import com.xiaomi.smarthome.core.server.ServerBeanUtil;

import java.text.DecimalFormat;

public class BusinessUtil {
/**
 * Pads to at least three digits: 7 gives "007" and 42 gives "042", while 1234 stays "1234" and -5
 * gives "-005".
 */
public static String format000(int value){
    DecimalFormat df = new DecimalFormat("000");
    return df.format(value);
}

    public static long getTimediff(){

        long time = 0;
        AccountClient accountClient = SmartHomeClient.getAccountClient();

        if (accountClient == null || SmartHomeClient.getCurrentServer() == null){
            return time;
        }

        MiServiceTokenInfo tokenInfo = null;

        // Staging and production look up tokens under different service names; both branches then
        // read the same timeDiff field.
        if (ServerBeanUtil.isStaging(SmartHomeClient.getCurrentServer())){
            tokenInfo = accountClient.getMiServiceToken("miot-third-test");
        }else {
            tokenInfo = accountClient.getMiServiceToken("xiaomiio");
        }

        if (tokenInfo == null){
            return  time;
        }

        return tokenInfo.timeDiff;
    }
}
