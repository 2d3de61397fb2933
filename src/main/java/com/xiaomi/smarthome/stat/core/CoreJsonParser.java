package com.xiaomi.smarthome.stat.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在Json解析时使用。
 */
public interface CoreJsonParser<T> {
    /**
     * 解析返回数据，
     *
     * @param json 返回数据中的result对象，若不存在则为完整数据
     * @return 返回自定义类型
     * @throws JSONException json解析可能抛出的异常
     */
    T parse(JSONObject json) throws JSONException;
}
