/*
 * Holds the mutable binder transaction code that RemoteCallbackProxy sends with, starting at
 * IBinder.FIRST_CALL_TRANSACTION.
 */
package remote;

import android.os.IBinder;

public abstract class RemoteCallbackConstants {

    public static int transactionCode = IBinder.FIRST_CALL_TRANSACTION;
}
