/*
 * A parcelable callback that carries an integer result code and an optional Bundle across a
 * binder. Writing it to a parcel creates a LocalReceiver stub on first use and writes that binder.
 * Reading it back wraps the binder through asInterface. Calls that reach the stub are routed to
 * onReceiveResult on the instance that created it.
 */
package app.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage")
public class ResultReceiver implements Parcelable {
    /**
     * Rebuilds a receiver from the strong binder that writeToParcel wrote.
     */
    public static final Creator<ResultReceiver> CREATOR = new Creator() {
        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };
    public final Handler handler = null;
    /**
     * Null until writeToParcel creates a LocalReceiver, or set from a parcel to whatever
     * asInterface returned for the incoming binder.
     */
    public ResultReceiverInterface receiver;

    /**
     * Wraps one result so it can be posted as a Runnable and delivered later to the outer
     * receiver.
     */
    public class ResultDelivery implements Runnable {
        public final int resultCode;
        public final Bundle resultData;

        public ResultDelivery(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            onReceiveResult(this.resultCode, this.resultData);
        }
    }

    /**
     * Binder stub side of the outer receiver; getResultReceiver lets onTransact reach the owning
     * instance.
     */
    public class LocalReceiver extends ResultReceiverInterface.ResultReceiverStub {
        public LocalReceiver() {
        }

        ResultReceiver getResultReceiver() {
            return ResultReceiver.this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ResultReceiver(Parcel parcel) {
        // A null binder gives a null receiver; a binder from the same process gives the local
        // stub, and any other binder gives a proxy.
        this.receiver = ResultReceiverInterface.ResultReceiverStub.asInterface(parcel.readStrongBinder());
    }

    /**
     * Empty by default, so unhandled results are dropped; subclasses override it to act on
     * results.
     */
    public void onReceiveResult(int resultCode, Bundle resultData) {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Holding the lock means concurrent writes create at most one LocalReceiver, so every
        // parcel carries the same binder.
        synchronized (this) {
            if (this.receiver == null) {
                this.receiver = new LocalReceiver();
            }
            parcel.writeStrongBinder(this.receiver.asBinder());
        }
    }
}
