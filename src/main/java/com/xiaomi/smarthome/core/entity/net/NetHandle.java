/*
 * Wraps an OkHttp Call so that callers can cancel it without holding a strong reference to it. A
 * wrapper subclass can be handed out before the real call exists. It records a cancel request and
 * forwards it to the inner handle once one is attached.
 */
package com.xiaomi.smarthome.core.entity.net;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class NetHandle {

    /**
     * Held weakly, so this handle does not keep a Call alive. If the Call has already been
     * collected, cancel() does nothing.
     */
    private final WeakReference<Call> mCall;

    public NetHandle(Call call) {
        mCall = new WeakReference<>(call);
    }

    public void cancel() {
        Call call = mCall.get();
        if(call != null){
            call.cancel();
        }
    }

    /**
     * Lets a caller cancel before the real request has been made. Calling setInner afterwards does
     * not cancel the new handle by itself, so the code that starts the request has to check
     * isCancel().
     */
    public static class NetHandleWrap extends NetHandle {

        private boolean mCancel;
        private NetHandle inner;

        public NetHandleWrap() {
            // Passes a null Call, which is safe here because this class overrides cancel() and
            // never reads the base reference.
            super(null);
        }

        @Override
        public void cancel() {
            mCancel = true;
            if (inner != null) {
                inner.cancel();
            }
        }

        public boolean isCancel() {
            return mCancel;
        }

        public void setInner(NetHandle handle) {
            this.inner = handle;
        }
    }
}
