package com.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callback (AIDL) through which RemoteService passes a message to a registered process. */
public interface ParticipateCallback extends IInterface {

    String DESCRIPTOR = "com.remote.aidl.ParticipateCallback";
    int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION;

    void onMessage(String packageName, int requestType, String msg) throws RemoteException;

    /** Receiving side, implemented by the process that registers. */
    abstract class Stub extends Binder implements ParticipateCallback {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ParticipateCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ParticipateCallback ? (ParticipateCallback) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onMessage) {
                data.enforceInterface(DESCRIPTOR);
                onMessage(data.readString(), data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }

    /** Calling side in the service's process. */
    class Proxy implements ParticipateCallback {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onMessage(String packageName, int requestType, String msg) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(packageName);
                data.writeInt(requestType);
                data.writeString(msg);
                remote.transact(TRANSACTION_onMessage, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
