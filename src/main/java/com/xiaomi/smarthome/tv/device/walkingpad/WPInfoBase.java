package com.xiaomi.smarthome.tv.device.walkingpad;

/**
 * 步行机抽象共用数据、逻辑
 * mode 不同设备存在差别，需要分开处理
 */

public class WPInfoBase {
    /**
     * Starts switched off with every counter zero, so new info can be displayed.
     */
    public WPInfoBase() {
        this.commonDataHolder = new WPCommonDataHolder(0D, 0D, 0, 0D);
        this.switchStatus = false;
    }

    // all 功率开关 true运行in进入运动状态, false未运行out退出运动状态
    public boolean switchStatus;

    //all
    public WPCommonDataHolder commonDataHolder;
}
