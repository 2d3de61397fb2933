/*
 * Stand-in for the voice assistant's binder contract that the app serves (AIDL interface, bound
 * by the TV's voice assistant), written the way the tree's AIDL-generated files are:
 * startSession, startSessionNew (with source and device id) and voiceInvoke.
 */
package com.lanvirel.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lanvirel.common.people.People;
import com.lanvirel.common.voice.VoiceCommand;
import com.lanvirel.common.voice.VoiceSession;

/**
 * Defines a binder interface with three calls and the Parcel layout they share. Proxy writes the
 * interface token, then each Parcelable as a 1 or 0 flag followed by the object when the flag is
 * 1, then any plain values, then the handler's binder. It sends the call under transaction code 1,
 * 2 or 3 and rethrows any exception the serving side wrote into the reply. Stub.onTransact checks
 * the token, reads the fields back in the same order, calls the matching method and writes a
 * no-exception reply. asInterface returns the binder's own object when it implements this
 * interface in the same process, and otherwise wraps the binder in a Proxy.
 */
public interface IVoiceAssistant extends IInterface {
    void startSession(People people, IVoiceSessionHandler handler) throws RemoteException;

    void startSessionNew(People people, int source, String did, IVoiceSessionHandler handler) throws RemoteException;

    void voiceInvoke(People people, VoiceSession session, VoiceCommand command, IVoiceInvokeHandler handler) throws RemoteException;

    public static abstract class Stub extends Binder implements IVoiceAssistant {
        private static final String DESCRIPTOR = "com.lanvirel.api.IVoiceAssistant";
        static final int TRANSACTION_startSession = 1;
        static final int TRANSACTION_startSessionNew = 2;
        static final int TRANSACTION_voiceInvoke = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVoiceAssistant asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IVoiceAssistant)) {
                return new Proxy(iBinder);
            }
            return (IVoiceAssistant) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static void writeParcelable(Parcel data, Parcelable value) {
            if (value != null) {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        private static class Proxy implements IVoiceAssistant {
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
            public void startSession(People people, IVoiceSessionHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, people);
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_startSession, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startSessionNew(People people, int source, String did, IVoiceSessionHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, people);
                    data.writeInt(source);
                    data.writeString(did);
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_startSessionNew, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void voiceInvoke(People people, VoiceSession session, VoiceCommand command, IVoiceInvokeHandler handler) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeParcelable(data, people);
                    writeParcelable(data, session);
                    writeParcelable(data, command);
                    data.writeStrongBinder(handler != null ? handler.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_voiceInvoke, data, reply, 0);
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
                case TRANSACTION_startSession: {
                    parcel.enforceInterface(descriptor);
                    People people = parcel.readInt() != 0 ? People.CREATOR.createFromParcel(parcel) : null;
                    IVoiceSessionHandler handler = IVoiceSessionHandler.Stub.asInterface(parcel.readStrongBinder());
                    startSession(people, handler);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startSessionNew: {
                    parcel.enforceInterface(descriptor);
                    People people = parcel.readInt() != 0 ? People.CREATOR.createFromParcel(parcel) : null;
                    int source = parcel.readInt();
                    String did = parcel.readString();
                    IVoiceSessionHandler handler = IVoiceSessionHandler.Stub.asInterface(parcel.readStrongBinder());
                    startSessionNew(people, source, did, handler);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_voiceInvoke: {
                    parcel.enforceInterface(descriptor);
                    People people = parcel.readInt() != 0 ? People.CREATOR.createFromParcel(parcel) : null;
                    VoiceSession session = parcel.readInt() != 0 ? VoiceSession.CREATOR.createFromParcel(parcel) : null;
                    VoiceCommand command = parcel.readInt() != 0 ? VoiceCommand.CREATOR.createFromParcel(parcel) : null;
                    IVoiceInvokeHandler handler = IVoiceInvokeHandler.Stub.asInterface(parcel.readStrongBinder());
                    voiceInvoke(people, session, command, handler);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, parcel, reply, flags);
            }
        }
    }
}
