/*
 * Wraps a request handle in a weak reference, so keeping this object does not keep the handle
 * alive. cancel() looks the handle up and, if it still exists, calls cancel on it when it is a
 * Handle, a NetHandle or an okhttp Call. Any other type is ignored.
 */
package com.xiaomi.smarthome.stat.core;

import com.xiaomi.smarthome.core.entity.net.NetHandle;

import java.lang.ref.WeakReference;

import okhttp3.Call;

/**
 * 异步请求句柄。提供取消请求的功能。
 */
public class CoreAsyncHandle<H> {
    /**
     * 可被取消的句柄，必须实现cancel方法
     * 实现该接口的handle都可由CoreAsyncHandle取消，从而使得CoreAsyncHandle变得通用
     */
    public interface Handle {
        void cancel();
    }

    /**
     * 句柄，可指向Handle、NetHandle或Call实例
     */
    private final WeakReference<H> mHandle;

    /**
     * 构造句柄对象
     *
     * @param handle 句柄
     */
    public CoreAsyncHandle(H handle) {
        mHandle = new WeakReference<H>(handle);
    }

    /**
     * 取消异步请求
     */
    public final void cancel() {
        if (null == mHandle) {
            return;
        }
        H h = mHandle.get();
        // The referent may already have been garbage-collected, in which case there is nothing to
        // cancel.
        if (null == h) {
            return;
        }
        if (h instanceof Handle) {
            ((Handle) h).cancel();
        } else if (h instanceof NetHandle) {
            ((NetHandle) h).cancel();
        } else if (h instanceof Call) {
            ((Call) h).cancel();
        }
    }
}
