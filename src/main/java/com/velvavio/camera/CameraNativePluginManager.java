/*
 * Singleton that tells whether a device model string may use the native camera module. The nested
 * holder class builds the one instance the first time getInstance runs.
 */
package com.velvavio.camera;

/**
 * 米家摄像头native插件管理类
 */
public class CameraNativePluginManager {
    private CameraNativePluginManager() {}

    private static final class InstanceHolder {
        private static final CameraNativePluginManager instance = new CameraNativePluginManager();
    }

    public static CameraNativePluginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 根据model判断是否支持原生模块
     */
    public boolean isSupportedModel(String model) {
        // The match is exact and case-sensitive against four model strings; a null model returns
        // false because equals is called on the literals.
        return "velvavio.camera.v3".equals(model) ||
                "chuangmi.camera.ipc009".equals(model) ||
                "chuangmi.camera.ipc019".equals(model) ||
                "chuangmi.camera.ipc021".equals(model);
    }
}
