/*
 * Binder IPC for a callback that delivers a Bundle result as either success or failure. Stub is
 * the receiving side: onTransact checks the interface token, reads an int presence flag and an
 * optional Bundle, then calls onSuccess for code 1 or onFailure for code 2. Proxy is the sending
 * side: it writes the same layout and transacts on the remote binder. asInterface returns the
 * local object when the binder was created in this process and wraps it in a Proxy otherwise.
 * Default is an implementation whose methods do nothing.
 */
package com.xiaomi.smarthome.tv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartHomeTvCallback extends IInterface {
    void onFailure(Bundle bundle) throws RemoteException;

    void onSuccess(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ISmartHomeTvCallback {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.tv.ISmartHomeTvCallback";
        /**
         * These codes must match the literals used in Proxy.transact and in onTransact.
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISmartHomeTvCallback asInterface(IBinder iBinder) {
            // A null binder gives a null interface rather than a Proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISmartHomeTvCallback)) {
                return new Proxy(iBinder);
            }
            return (ISmartHomeTvCallback) queryLocalInterface;
        }

        public static ISmartHomeTvCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Can succeed only once. Any call after a default is set throws, even with a null
         * argument. A null argument while none is set returns false and changes nothing.
         */
        public static boolean setDefaultImpl(ISmartHomeTvCallback iSmartHomeTvCallback) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iSmartHomeTvCallback == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iSmartHomeTvCallback;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISmartHomeTvCallback {
            /**
             * Shared by every Proxy. Used only when transact returns false.
             */
            public static ISmartHomeTvCallback sDefaultImpl;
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
            public void onFailure(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1/0 flag tells the receiver whether a Bundle follows, so null and empty
                    // Bundles stay distinct. It must match onTransact's readInt.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When transact returns false and a default implementation is set, the call
                    // goes to that default and the reply is not read.
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onFailure(bundle);
                        return;
                    }
                    // Rethrows any exception that the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool on every
                    // path, including exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSuccess(Bundle bundle) throws RemoteException {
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
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onSuccess(bundle);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // Remains null when the sender wrote flag 0, and the handler then receives a null
            // Bundle.
            Bundle bundle = null;
            String descriptor = DESCRIPTOR;
            if (code == 1) {
                parcel.enforceInterface(descriptor);
                if (parcel.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                }
                onSuccess(bundle);
                reply.writeNoException();
                return true;
            } else if (code == 2) {
                parcel.enforceInterface(descriptor);
                if (parcel.readInt() != 0) {
                    bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                }
                onFailure(bundle);
                reply.writeNoException();
                return true;
            } else if (code != 1598968902) {
                return super.onTransact(code, parcel, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }
    }

    /**
     * No-op implementation whose asBinder returns null, suitable as a default implementation.
     */
    class Default implements ISmartHomeTvCallback {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onFailure(Bundle bundle) throws RemoteException {
        }

        @Override
        public void onSuccess(Bundle bundle) throws RemoteException {
        }
    }
}
