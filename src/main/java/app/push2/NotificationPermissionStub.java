/*
 * Receives notification-permission results over Binder and passes each one to the callback stored
 * in the callback field. Transaction code 1 reports success. Code 2 carries an int error code and
 * a message for a failure. The interface transaction replies with the descriptor, and any other
 * code falls through to the Binder default. Both result paths reset timeout to 0 and drop the
 * callback after calling it, so a callback set beforehand is notified at most once.
 */
package app.push2;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.msp.push.callback.INotificationPermissionCallback;

public final class NotificationPermissionStub extends Binder implements IInterface {

    public INotificationPermissionCallback callback;

    public long timeout;

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The descriptor comes from StringDecoder. PushInstanceHolder attaches the stub under a
        // descriptor from the same call, and enforceInterface throws if the incoming parcel was
        // written with a different one.
        String descriptor = StringDecoder._se_v1("").intern();
        if (code != 1) {
            if (code != 2) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(descriptor);
                return true;
            }
            data.enforceInterface(descriptor);
            int errorCode = data.readInt();
            String message = data.readString();
            this.timeout = 0L;
            INotificationPermissionCallback failCallback = this.callback;
            if (failCallback != null) {
                failCallback.onFail(errorCode, message);
            }
            // Clearing after the call means a second result transaction finds no callback and only
            // writes the empty reply.
            this.callback = null;
        } else {
            data.enforceInterface(descriptor);
            this.timeout = 0L;
            INotificationPermissionCallback successCallback = this.callback;
            if (successCallback != null) {
                successCallback.onSuccess();
            }
            this.callback = null;
        }
        reply.writeNoException();
        return true;
    }
}
