/*
 * Lets callers cancel a running operation through a weak reference to its underlying handle, which
 * may be a Handle, an IServerHandle or an okhttp Call. AsyncHandleWrap starts out empty, records
 * cancellation itself, and can later take over another handle's reference.
 */
package com.xiaomi.smarthome.frame;

import com.xiaomi.smarthome.core.entity.net.IServerHandle;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class AsyncHandle<H> {
    /**
     * Weak, so holding this object does not keep the operation alive; once the target is
     * collected, cancel does nothing.
     */
    protected WeakReference<H> mHandle;

    public AsyncHandle(H h) {
        mHandle = new WeakReference<H>(h);
    }

    public void cancel() {
        if (mHandle == null) {
            return;
        }
        H h = mHandle.get();
        if (h != null) {
            // Targets of any other type are ignored without error.
            if (h instanceof Handle) {
                ((Handle) h).cancel();
            } else if (h instanceof IServerHandle) {
                ((IServerHandle) h).cancel();
            } else if (h instanceof Call) {
                ((Call) h).cancel();
            }
        }
    }

    public interface Handle {
        public void cancel();
    }


    public static class AsyncHandleWrap extends AsyncHandle {
        public AsyncHandleWrap() {
            // Gives a reference to null, so cancel reaches nothing until wrap supplies a target.
            super(null);
        }

        private boolean mCancel;

        @Override
        public void cancel() {
            mCancel = true;
            super.cancel();
        }

        public boolean isCancel() {
            return mCancel;
        }

        /**
         * Shares the other handle's reference; a cancel made before wrapping is not passed on and
         * shows only through isCancel.
         */
        public void wrap(AsyncHandle asyncHandle) {
            if (asyncHandle != null) {
                this.mHandle = asyncHandle.mHandle;
            }
        }
    }
}
