package com.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Service side (AIDL stub) of the host's remote service: requests from plugins and callback registration. */
public abstract class RemoteServiceStub extends Binder implements IInterface {

    public static final String DESCRIPTOR = "com.remote.aidl.RemoteService";
    static final int TRANSACTION_requestMsg = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 2;

    public RemoteServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void requestMsg(int uid, int requestType, String packageName) throws RemoteException;

    public abstract void registerParticipateCallback(int id, ParticipateCallback callback) throws RemoteException;

    public abstract void unregisterParticipateCallback(int id, ParticipateCallback callback) throws RemoteException;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_requestMsg:
                data.enforceInterface(DESCRIPTOR);
                requestMsg(data.readInt(), data.readInt(), data.readString());
                break;
            case TRANSACTION_register:
                data.enforceInterface(DESCRIPTOR);
                registerParticipateCallback(data.readInt(), ParticipateCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            case TRANSACTION_unregister:
                data.enforceInterface(DESCRIPTOR);
                unregisterParticipateCallback(data.readInt(), ParticipateCallback.Stub.asInterface(data.readStrongBinder()));
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }
}
