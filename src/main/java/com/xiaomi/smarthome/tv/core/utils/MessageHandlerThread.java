/*
 * A HandlerThread that keeps one message cycling on its own looper once started. Each delivery
 * schedules the next one two hours later.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MessageHandlerThread extends HandlerThread {
    /**
     * 7,200,000 ms, which fits in int.
     */
    private static final int DUR_TIME = 2 * 60 * 60 * 1000;

    private Handler mHandler;
    private static final int MSG_EMPTY_MSG = 1;

    public MessageHandlerThread(String name, int priority) {
        super(name, priority);
    }

    public MessageHandlerThread(String name) {
        super(name);
    }

    void init() {
        mHandler = new Handler(getLooper()){
            @Override
            public void handleMessage(Message msg) {
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_MSG, DUR_TIME);
            }
        };
        mHandler.sendEmptyMessageDelayed(MSG_EMPTY_MSG, DUR_TIME);
    }

    @Override
    public void run() {
        super.run();
    }

    @Override
    public synchronized void start() {
        super.start();
        init();
    }
}
