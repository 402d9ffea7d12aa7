/*
 * Client-side binder proxy that sends a Bundle to remote in one blocking transaction.
 */
package remote;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringDecoder;

public final class RemoteCallbackProxy implements RemoteCallbackInterface {

    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final void send(Bundle bundle) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Writes the interface token returned by StringDecoder, then the int 1 ahead of the
            // bundle, so the receiver must check that token and read that int first.
            data.writeInterfaceToken(StringDecoder._se_v1("").intern());
            data.writeInt(1);
            bundle.writeToParcel(data, 0);
            remote.transact(RemoteCallbackConstants.transactionCode, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; the finally block
            // recycles both parcels whether or not it throws.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
