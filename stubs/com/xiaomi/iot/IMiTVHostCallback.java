/*
 * Stand-in for the binder contract of the TV host service's callback (AIDL interface
 * com.xiaomi.iot.IMiTVHostCallback), written the way the tree's AIDL-generated
 * ISmartHomeTvService is: the host answers a request with onSuccess(info) or onFailure(errInfo).
 */
package com.xiaomi.iot;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMiTVHostCallback extends IInterface {
    void onFailure(Bundle errInfo) throws RemoteException;

    void onSuccess(Bundle info) throws RemoteException;

    public static abstract class Stub extends Binder implements IMiTVHostCallback {
        private static final String DESCRIPTOR = "com.xiaomi.iot.IMiTVHostCallback";
        static final int TRANSACTION_onFailure = 1;
        static final int TRANSACTION_onSuccess = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiTVHostCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IMiTVHostCallback)) {
                return new Proxy(iBinder);
            }
            return (IMiTVHostCallback) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IMiTVHostCallback {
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
            public void onFailure(Bundle errInfo) throws RemoteException {
                send(TRANSACTION_onFailure, errInfo);
            }

            @Override
            public void onSuccess(Bundle info) throws RemoteException {
                send(TRANSACTION_onSuccess, info);
            }

            private void send(int code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(code, data, reply, 0);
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
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            if (code != TRANSACTION_onFailure && code != TRANSACTION_onSuccess) {
                return super.onTransact(code, parcel, reply, flags);
            }
            parcel.enforceInterface(descriptor);
            Bundle bundle = parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null;
            if (code == TRANSACTION_onFailure) {
                onFailure(bundle);
            } else {
                onSuccess(bundle);
            }
            reply.writeNoException();
            return true;
        }
    }
}
