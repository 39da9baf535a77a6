/*
 * A binder interface for passing a result code and an optional Bundle, identified by the
 * descriptor string used throughout. ResultReceiverStub decodes incoming calls and hands them to
 * its owning ResultReceiver. ResultReceiverProxy only wraps a binder that has no local stub.
 * asInterface chooses between the two for a given binder.
 */
package app.resultreceiver;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverInterface extends IInterface {
    public abstract class ResultReceiverStub extends android.os.Binder implements ResultReceiverInterface {
        /**
         * Wraps a binder with no local implementation; it only exposes that binder through
         * asBinder.
         */
        public static class ResultReceiverProxy implements ResultReceiverInterface {
            public IBinder binder;

            public ResultReceiverProxy(IBinder iBinder) {
                this.binder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Wire format is an int result code, then an int flag where nonzero means a Bundle
                // follows. For example, ints 5 then 0 deliver onReceiveResult(5, null).
                case FIRST_CALL_TRANSACTION:
                    // Throws SecurityException if the caller wrote a different interface token, so
                    // mismatched calls stop before any data is read.
                    data.enforceInterface("android.support.v4.os.IResultReceiver");
                    int resultCode = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? (Bundle) Bundle.CREATOR.createFromParcel(data) : null;
                    // The only local implementation of this stub is the receiver created by ResultReceiver.
                    ResultReceiver resultReceiver = ((ResultReceiver.LocalReceiver) this).getResultReceiver();
                    if (resultReceiver.handler != null) {
                        resultReceiver.handler.post(resultReceiver.new ResultDelivery(resultCode, bundle));
                    } else {
                        resultReceiver.onReceiveResult(resultCode, bundle);
                    }
                    // Returning true tells the binder framework this code was handled.
                    return true;
                // Answers descriptor queries from the binder framework with the same string that
                // the stub enforces.
                case INTERFACE_TRANSACTION:
                    reply.writeString("android.support.v4.os.IResultReceiver");
                    return true;
                default:
                    // Unknown codes fall through to the default Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public ResultReceiverStub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object instead of a proxy.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        /**
         * Maps a binder to an interface: null gives null, a local stub with this descriptor is
         * returned directly, and anything else is wrapped in a new proxy.
         */
        public static ResultReceiverInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("android.support.v4.os.IResultReceiver");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ResultReceiverInterface)) {
                return new ResultReceiverProxy(iBinder);
            }
            return (ResultReceiverInterface) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
