/*
 * Plain data holder exposing two public int fields, max_number and interval.
 */
package com.xiaomi.smarthome.stat.bean;

public class StatInfoResult {
    public int max_number;
    public int interval;
}
