/*
 * Holds one poll result for the older walking pad: the mode value, speed, and cumulative time,
 * distance, energy and steps, built in WalkingPadActivity's property callback and formatted by its
 * updateInfo.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

/**
 * 运动状态
 */
public class WPInfo {
    public int mWalkingpadMode;

    // 运动状态下当前速度 单位1/100m/s
    public Double mWalkingPadSpeed;


    public WPInfo(int mWalkingpadMode, Double mWalkingPadSpeed, Double mDistance, Double mEnergy, Integer mStep, Double mTime) {
        this.mWalkingpadMode = mWalkingpadMode;
        this.mWalkingPadSpeed = mWalkingPadSpeed;
        this.mDistance = mDistance;
        this.mEnergy = mEnergy;
        this.mStep = mStep;
        this.mTime = mTime;
    }

    // 累积时间，单位s 秒
    public Double mTime;

    // distance 单位m
    public Double mDistance;

    // energy 单位k
    public Double mEnergy;

    // 脉冲值
    public Integer mStep;
}
