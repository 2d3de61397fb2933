/*
 * Stand-in for the voice assistant's binder callback of a voice invocation (AIDL interface, part
 * of its binder contract), written the way the tree's AIDL-generated files are. The app never
 * calls it, so it carries no calls of its own.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVoiceInvokeHandler extends IInterface {

    public static abstract class Stub extends Binder implements IVoiceInvokeHandler {
        private static final String DESCRIPTOR = "com.lanvirel.api.IVoiceInvokeHandler";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceInvokeHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVoiceInvokeHandler)) {
                return new Proxy(iBinder);
            }
            return (IVoiceInvokeHandler) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IVoiceInvokeHandler {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, parcel, reply, flags);
        }
    }
}
