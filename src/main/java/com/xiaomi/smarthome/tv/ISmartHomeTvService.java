/*
 * Binder IPC for a service exposing four doorbell-related calls. Stub.onTransact dispatches codes
 * 1 to 4 to getSupportApiLevel, getSupportDoorbellPdids, isDoorbellWindowShowing and
 * closeDoorbellWindow, after checking the interface token. Proxy writes the token and any
 * argument, transacts on the remote binder, then reads an exception marker followed by any return
 * value. getSupportDoorbellPdids returns nothing itself. It sends an ISmartHomeTvCallback binder
 * that the service side receives through ISmartHomeTvCallback.Stub.asInterface. Default returns 0
 * or false and otherwise does nothing.
 */
package com.xiaomi.smarthome.tv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartHomeTvService extends IInterface {
    void closeDoorbellWindow() throws RemoteException;

    int getSupportApiLevel() throws RemoteException;

    void getSupportDoorbellPdids(ISmartHomeTvCallback iSmartHomeTvCallback) throws RemoteException;

    boolean isDoorbellWindowShowing() throws RemoteException;

    public static abstract class Stub extends Binder implements ISmartHomeTvService {
        private static final String DESCRIPTOR = "com.xiaomi.smarthome.tv.ISmartHomeTvService";
        /**
         * Each code must match the literal used in the Proxy method and the branch in onTransact.
         * Changing one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_closeDoorbellWindow = 4;
        static final int TRANSACTION_getSupportApiLevel = 1;
        static final int TRANSACTION_getSupportDoorbellPdids = 2;
        static final int TRANSACTION_isDoorbellWindowShowing = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISmartHomeTvService asInterface(IBinder iBinder) {
            // A null binder yields null. A same-process binder is returned as is and needs no
            // marshalling.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ISmartHomeTvService)) {
                return new Proxy(iBinder);
            }
            return (ISmartHomeTvService) queryLocalInterface;
        }

        public static ISmartHomeTvService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Allowed only once. Any call after a default exists throws, and a null argument returns
         * false.
         */
        public static boolean setDefaultImpl(ISmartHomeTvService iSmartHomeTvService) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iSmartHomeTvService == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iSmartHomeTvService;
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ISmartHomeTvService {
            /**
             * Shared fallback for every Proxy, used when transact returns false.
             */
            public static ISmartHomeTvService sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void closeDoorbellWindow() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // On false from transact with a default set, the call is delegated and the
                    // reply is never read.
                    if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().closeDoorbellWindow();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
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
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getSupportApiLevel();
                    }
                    reply.readException();
                    // The int must be read after readException, matching onTransact, which writes
                    // no-exception first and then the value.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getSupportDoorbellPdids(ISmartHomeTvCallback iSmartHomeTvCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, and the receiving asInterface
                    // turns it back into null.
                    data.writeStrongBinder(iSmartHomeTvCallback != null ? iSmartHomeTvCallback.asBinder() : null);
                    if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().getSupportDoorbellPdids(iSmartHomeTvCallback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isDoorbellWindowShowing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts false, and only a nonzero int in the reply makes it true, mirroring the
                // 1/0 that onTransact writes.
                boolean result = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isDoorbellWindowShowing();
                    }
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * The nested ifs dispatch from the innermost code outward: code 4 closes the window, 3
         * reports showing state, 2 forwards the callback, and 1 returns the API level.
         */
        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code != 1) {
                if (code != 2) {
                    if (code != 3) {
                        if (code != 4) {
                            // 1598968902 equals IBinder.INTERFACE_TRANSACTION, which is answered
                            // with the descriptor. Any other unknown code goes to
                            // Binder.onTransact.
                            if (code != 1598968902) {
                                return super.onTransact(code, parcel, reply, flags);
                            }
                            reply.writeString(descriptor);
                            return true;
                        }
                        parcel.enforceInterface(descriptor);
                        closeDoorbellWindow();
                        reply.writeNoException();
                        return true;
                    }
                    parcel.enforceInterface(descriptor);
                    boolean isDoorbellWindowShowing = isDoorbellWindowShowing();
                    reply.writeNoException();
                    // A boolean is sent as int 1 or 0, because the proxy reads it with readInt.
                    reply.writeInt(isDoorbellWindowShowing ? 1 : 0);
                    return true;
                }
                parcel.enforceInterface(descriptor);
                // The callback binder is converted with the callback Stub, giving a local object
                // or a Proxy for the caller's process.
                getSupportDoorbellPdids(ISmartHomeTvCallback.Stub.asInterface(parcel.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            parcel.enforceInterface(descriptor);
            int supportApiLevel = getSupportApiLevel();
            reply.writeNoException();
            reply.writeInt(supportApiLevel);
            return true;
        }
    }

    /**
     * No-op implementation: getSupportApiLevel returns 0, isDoorbellWindowShowing returns false,
     * and asBinder returns null.
     */
    class Default implements ISmartHomeTvService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void closeDoorbellWindow() throws RemoteException {
        }

        @Override
        public int getSupportApiLevel() throws RemoteException {
            return 0;
        }

        @Override
        public void getSupportDoorbellPdids(ISmartHomeTvCallback iSmartHomeTvCallback) throws RemoteException {
        }

        @Override
        public boolean isDoorbellWindowShowing() throws RemoteException {
            return false;
        }
    }
}
