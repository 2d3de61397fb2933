/*
 * Defines a Binder interface to ask another process whether the camera float window is showing and
 * to close it, each call returning a boolean. A service subclasses Stub, and a client passes the
 * IBinder it gets to Stub.asInterface, which returns the local object in the same process or a
 * Proxy otherwise. The Proxy sends a call code and token in a Parcel, and Stub.onTransact checks
 * the token, runs the method and writes back the result. Default can be installed through
 * setDefaultImpl as a fallback.
 */
package com.xiaomi.smarthome.mitv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder代理定义
 */
public interface IMiTVMenuControl extends IInterface {

    boolean isCameraFloatWindowShowing() throws RemoteException;

    boolean closeCameraFloatWindow() throws RemoteException;

    abstract class Stub extends Binder implements IMiTVMenuControl {

        /**
         * Both sides must use this exact string, as the token the Proxy writes, the one
         * enforceInterface checks, and the key for queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.mitv.IMiTVMenuControl";
        /**
         * Transaction codes shared by Proxy and onTransact; both sides must agree on each value or
         * calls reach the wrong method.
         */
        static final int TRANSACTION_isCameraFloatWindowShowing = 1;
        static final int TRANSACTION_closeCameraFloatWindow = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiTVMenuControl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A match means caller and service share a process, so the object is used directly;
            // otherwise calls go through a Proxy over the binder.
            if (iin != null && iin instanceof IMiTVMenuControl) {
                return (IMiTVMenuControl) iin;
            }
            return new Proxy(obj);
        }

        /**
         * Once a fallback is set, any further call throws; before that, a null argument returns
         * false and sets nothing.
         */
        public static boolean setDefaultImpl(IMiTVMenuControl impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IMiTVMenuControl getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isCameraFloatWindowShowing:
                    // Rejects a parcel whose token is not DESCRIPTOR, with a SecurityException
                    // from Parcel.
                    data.enforceInterface(DESCRIPTOR);
                    boolean isCameraFloatWindowShowing = isCameraFloatWindowShowing();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false, read back by the Proxy as
                    // any non-zero value.
                    reply.writeInt(isCameraFloatWindowShowing ? 1 : 0);
                    return true;
                case TRANSACTION_closeCameraFloatWindow:
                    data.enforceInterface(DESCRIPTOR);
                    boolean closeCameraFloatWindow = closeCameraFloatWindow();
                    reply.writeNoException();
                    reply.writeInt(closeCameraFloatWindow ? 1 : 0);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMiTVMenuControl {
            public static IMiTVMenuControl sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public boolean isCameraFloatWindowShowing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_isCameraFloatWindowShowing, data, reply, 0);
                    // transact returns false when the remote side did not handle the code; then a
                    // registered default answers instead of the empty reply being read.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isCameraFloatWindowShowing();
                    }
                    // Rethrows an exception the service wrote in place of writeNoException, before
                    // the int is read.
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    // Parcels come from a pool, so both are recycled on every path, including the
                    // early default return.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public boolean closeCameraFloatWindow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_closeCameraFloatWindow, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().closeCameraFloatWindow();
                    }
                    reply.readException();
                    _result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Fallback that reports the window as not showing and not closed, with no binder behind it.
     */
    class Default implements IMiTVMenuControl {

        @Override
        public boolean isCameraFloatWindowShowing() throws RemoteException {
            return false;
        }

        @Override
        public boolean closeCameraFloatWindow() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
