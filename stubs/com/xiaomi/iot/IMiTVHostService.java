/*
 * Stand-in for the binder contract of the TV host service (AIDL interface
 * com.xiaomi.iot.IMiTVHostService, served by the TV's host app), written the way the tree's
 * AIDL-generated ISmartHomeTvService is: the supported API level, and the device id answered
 * through an IMiTVHostCallback.
 */
package com.xiaomi.iot;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiTVHostService extends IInterface {
    int getSupportApiLevel() throws RemoteException;

    void getDeviceId(IMiTVHostCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IMiTVHostService {
        private static final String DESCRIPTOR = "com.xiaomi.iot.IMiTVHostService";
        static final int TRANSACTION_getSupportApiLevel = 1;
        static final int TRANSACTION_getDeviceId = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiTVHostService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMiTVHostService)) {
                return new Proxy(iBinder);
            }
            return (IMiTVHostService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMiTVHostService {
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
            public int getSupportApiLevel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSupportApiLevel, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getDeviceId(IMiTVHostCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_getDeviceId, data, reply, 0);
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
                case TRANSACTION_getSupportApiLevel:
                    parcel.enforceInterface(descriptor);
                    int level = getSupportApiLevel();
                    reply.writeNoException();
                    reply.writeInt(level);
                    return true;
                case TRANSACTION_getDeviceId:
                    parcel.enforceInterface(descriptor);
                    getDeviceId(IMiTVHostCallback.Stub.asInterface(parcel.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
    }
}
