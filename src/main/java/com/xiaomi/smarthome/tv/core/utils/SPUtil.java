/*
 * Reads and writes SharedPreferences through one shared SPUtil object whose current name selects
 * the file. get() and get(name) set that name and return the same object. The name therefore
 * applies to every later call from any caller until it is set again, so chain the read or write
 * directly on the get result. Writes use apply.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.xiaomi.smarthome.tv.core.CoreApi;

/**
 * sp操作
 */
public class SPUtil {

    /**
     * Null or empty selects the default preferences file.
     */
    private String name;

    /**
     * 获取默认sp
     */
    public static SPUtil get(){
        return Instance.sp.setName(null);
    }

    /**
     * 获取指定sp
     * @param name sp名称
     */
    public static SPUtil get(String name){
        return Instance.sp.setName(name);
    }

    /**
     * Resolved on every call, so each read or write uses whichever name was set most recently.
     */
    private SharedPreferences getSP(){
        if(TextUtils.isEmpty(name)){
            return PreferenceManager.getDefaultSharedPreferences(CoreApi.getAppContext());
        }else{
            return CoreApi.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * The holder class creates the instance on first access, relying on the JVM's thread-safe
     * class initialization.
     */
    static class Instance{
        static SPUtil sp = new SPUtil();
    }

    private SPUtil setName(String name){
        this.name = name;
        return this;
    }

    /**
     * Returns -1 when the key is missing.
     */
    public int getInt(String key) {
        return getSP().getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return getSP().getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSP().getBoolean(key, defValue);
    }

    /**
     * Returns null when the key is missing.
     */
    public String getString(String key) {
        return getSP().getString(key, null);
    }

    /**
     * apply updates the in-memory values at once and writes them to disk asynchronously.
     */
    public void putInt(String key, int v) {
        getSP().edit().putInt(key, v).apply();
    }

    public void putBoolean(String key, boolean v) {
        getSP().edit().putBoolean(key, v).apply();
    }

    public void putString(String key, String v) {
        getSP().edit().putString(key, v).apply();
    }
}
