/*
 * Singleton bridge from the stat code to the app client and StatManager. It returns the user's
 * miId and app context and forwards stat records and upload requests. The record ~#INITIALIZE#~
 * creates the log sender; other records return false until that sender exists.
 */
package com.xiaomi.smarthome.stat.core;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.stat.StatManager;

public class StatCoreApi {
    private StatCoreApi() {

    }

    /**
     * The instance is created when Holder is first used, and class initialization runs only once.
     */
    static class Holder {
        static StatCoreApi INSTANCE = new StatCoreApi();
    }

    public static StatCoreApi getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取当前用户的miId
     */
    public String getMiId() {
        return SmartHomeClient.getAccountClient().getMiId();
    }

    /**
     * 获取全局Context
     */
    public Context getAppContext() {
        return SmartHomeClient.getAppContext();
    }

    public boolean reportStatRecord(String record, boolean uploadImmediate) {
        // An empty record still passes when uploadImmediate is true, so an immediate upload can be
        // requested without a record.
        if (uploadImmediate == false && TextUtils.isEmpty(record)) {
            return false;
        }
        try {
            if (!StatManager.isStatLogSenderCreated()) {
                if ("~#INITIALIZE#~".equals(record)) {
                    // 执行额外的初始化操作
                    return StatManager.createStatLogSender();
                } else {
                    return false;
                }
            } else if ("~#INITIALIZE#~".equals(record)) {
                return true;  // 避免'~#INITIALIZE#~'错误进入该判定
            }

            StatManager.getInstance().postRecord(record, uploadImmediate);
        } catch (Exception e) {
            return false;
        }
        return true;

    }

    public void uploadStat() {
        StatManager.getInstance().upload();
    }
}
