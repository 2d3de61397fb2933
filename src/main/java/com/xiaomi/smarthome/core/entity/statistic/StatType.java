package com.xiaomi.smarthome.core.entity.statistic;

/** Kind of a statistics record; the plugin-framework facade only passes it along. */
public enum StatType {
}
