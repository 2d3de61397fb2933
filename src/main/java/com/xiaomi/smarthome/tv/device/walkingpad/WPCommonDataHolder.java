package com.xiaomi.smarthome.tv.device.walkingpad;

/**
 * 时间 距离 能量 步数 被 新老设备（订阅推送or调用get方法） 所共用的数据
 */
public class WPCommonDataHolder {

    /**
     * Boxed fields; WPInfoBase fills them with zeros so fresh holders carry no nulls.
     */
    public WPCommonDataHolder(Double mDistance, Double mEnergy, Integer mStep, Double mTime) {
        this.mDistance = mDistance;
        this.mEnergy = mEnergy;
        this.mStep = mStep;
        this.mTime = mTime;
    }

    /**
     * 累积时间， 单位s (秒)
     */
    public Double mTime;

    // distance 单位m
    public Double mDistance;

    // energy 单位k
    public Double mEnergy;

    // 脉冲值
    public Integer mStep;
}
