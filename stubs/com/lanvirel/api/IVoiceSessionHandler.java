/*
 * Stand-in for the voice assistant's binder callback of a session request (AIDL interface, part of
 * its binder contract), written the way the tree's AIDL-generated files are: the app answers with
 * onSucceed(session) or onFailed(code, message).
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvirel.common.voice.VoiceSession;

public interface IVoiceSessionHandler extends IInterface {
    void onFailed(int code, String message) throws RemoteException;

    void onSucceed(VoiceSession session) throws RemoteException;

    public static abstract class Stub extends Binder implements IVoiceSessionHandler {
        private static final String DESCRIPTOR = "com.lanvirel.api.IVoiceSessionHandler";
        static final int TRANSACTION_onFailed = 1;
        static final int TRANSACTION_onSucceed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceSessionHandler asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVoiceSessionHandler)) {
                return new Proxy(iBinder);
            }
            return (IVoiceSessionHandler) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IVoiceSessionHandler {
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

            @Override
            public void onFailed(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    this.mRemote.transact(TRANSACTION_onFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSucceed(VoiceSession session) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (session != null) {
                        data.writeInt(1);
                        session.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(TRANSACTION_onSucceed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_onFailed:
                    parcel.enforceInterface(descriptor);
                    int failCode = parcel.readInt();
                    String message = parcel.readString();
                    onFailed(failCode, message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSucceed:
                    parcel.enforceInterface(descriptor);
                    VoiceSession session = parcel.readInt() != 0 ? VoiceSession.CREATOR.createFromParcel(parcel) : null;
                    onSucceed(session);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
    }
}
