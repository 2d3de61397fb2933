/*
 * Constant error codes for camera playback failures; 1 to 10 run consecutively and 100 is set
 * apart from that range.
 */
package com.xiaomi.smarthome.camera;

/**
 * 定义的播放接口错误码
 */
public class CameraErrorCode {
    /**
     * 设备离线
     */
    public static final int ERROR_DEVICE_OFFLINE = 1;
    /**
     * 查询设备电源属性失败
     */
    public static final int ERROR_GET_POWER_PROPERTY_FAILED = 2;

    /**
     * AES auth 错误
     */
    public static final int ERROR_AEC_AUTH_FAILED = 3;
    /**
     * 设置视频清晰度失败
     */
    public static final int ERROR_SET_QUALITY_FAILED = 4;

    /**
     * 更新摄像头的秘钥失败
     */
    public static final int ERROR_UPDATE_PASSWORD_FAILED = 5;

    /**
     * 播放的时候其它问题，比如调用 MissCamera。play 返回错误
     */
    public static final int ERROR_PLAY_FAILED = 6;

    /**
     * 掉帧错误
     */
    public static final int ERROR_DROP_FRAME = 7;

    /**
     * 设备连接超时
     */
    public static final int ERROR_CONNECT_TIMEOUT = 8;

    public static final int ERROR_NO_POPUP_PERMISSION = 9;

    public static final int ERROR_MAX_CLIENT_EXCEED = 10;

    /**
     * New codes after 10 can take 11 onward without colliding with this value.
     */
    public static final int ERROR_DISCONNECTED = 100;

}
