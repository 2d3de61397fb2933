/*
 * Parses network responses off the calling thread and reports each outcome through an
 * AsyncCallback. A lazily created singleton owns a cached thread pool, and parse submits one task
 * per response. The task reads the JSON body's code and, on success, unwraps the result object and
 * hands it to the optional CoreJsonParser. A non-success code is reported with the body's message,
 * and any exception while parsing is reported as an INVALID error.
 */
package com.xiaomi.smarthome.stat.core;

import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.ErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CoreSmartHomeApiParser {
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CoreSmartHomeApiParser sInstance;

    /**
     * 异步任务线程池
     */
    private volatile ExecutorService mThreadPool;

    private static Object mLock = new Object();

    private CoreSmartHomeApiParser() {
        mThreadPool = Executors.newCachedThreadPool();
    }

    /**
     * 获取{@link CoreSmartHomeApiParser}单例对象
     */
    public static CoreSmartHomeApiParser getInstance() {
        if (sInstance == null) {
            synchronized (mLock) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new CoreSmartHomeApiParser();
                }
            }
        }
        return sInstance;
    }

    /**
     * 解析网络返回数据。
     * 通过{@code CoreJsonParser}提供针对Json数据的解析，若不需要解析数据，直接将
     * {@code parser}置为{@code null}
     * 在解析结束时，通过{@code callback}告之结果
     *
     * @param netResult 经过网络框架识别之后的数据
     * @param parser    数据解析器
     * @param callback  解析过程的回调反馈
     */
    public <R> void parse(final NetResult netResult,
                          final CoreJsonParser<R> parser,
                          final AsyncCallback<R, Error> callback) {
        // This failure is sent on the caller's thread, while every other outcome is sent from the
        // pool task.
        if (mThreadPool == null || netResult == null) {
            if (callback != null) {
                callback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), ""));
            }
            return;
        }
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jObj = new JSONObject(netResult.mResponse);
                    // A missing code field reads as 0, and ErrorCode.valueof decides what that
                    // maps to.
                    int code = jObj.optInt("code");
                    ErrorCode error = ErrorCode.valueof(code);
                    if (error == ErrorCode.SUCCESS) {
                        // When the body has a result object, the parser sees only that object;
                        // otherwise it gets the whole body.
                        JSONObject result = jObj.optJSONObject("result");
                        if (result != null) {
                            jObj = result;
                        }
                        if (parser != null) {
                            R r = parser.parse(jObj);
                            if (callback != null) {
                                callback.sendSuccessMessage(r);
                            }
                        } else {
                            if (callback != null) {
                                callback.sendSuccessMessage(null);
                            }
                        }
                    } else {
                        if (callback != null) {
                            String message = jObj.optString("message");
                            callback.sendFailureMessage(new Error(code, message));
                        }
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.sendFailureMessage(new Error(ErrorCode.INVALID.getCode(), "wrong response format"));
                    }
                }
            }
        });
    }
}
