/*
 * Delivers the extras of a stored Intent to a bound service once it connects, then unbinds.
 * onServiceConnected copies the extras into a new Bundle. It then resolves the binder, preferring
 * a local RemoteCallbackInterface registered under a descriptor from StringDecoder and otherwise
 * wrapping the raw binder in a RemoteCallbackProxy. Exceptions are logged, and unbinding follows
 * either way through the owner's context.
 */
package app.push2;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import apkmanager.stringen.v1.StringDecoder;

import logging.Checks;

import remote.RemoteCallbackConstants;
import remote.RemoteCallbackInterface;
import remote.RemoteCallbackProxy;

public final class ServiceBindingConnection implements ServiceConnection {

    public final PushManager owner;

    public final Intent intent;

    public ServiceBindingConnection(PushManager owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Bundle bundle = new Bundle();
        Bundle extras = intent.getExtras();
        // The extras are copied into a fresh Bundle, so the send works on a separate container
        // from the Intent's own extras.
        bundle.putAll(extras);
        try {
            int transactionCode = RemoteCallbackConstants.transactionCode;
            RemoteCallbackInterface callbackInterface;
            if (binder == null) {
                callbackInterface = null;
            } else {
                String string = StringDecoder._se_v1("").intern();
                IInterface localInterface = binder.queryLocalInterface(string);
                // A local interface is only used when it implements RemoteCallbackInterface; any
                // other result gets a proxy that forwards to the remote binder.
                if (localInterface == null || !(localInterface instanceof RemoteCallbackInterface)) {
                    RemoteCallbackProxy proxy = new RemoteCallbackProxy();
                    proxy.remote = binder;
                    callbackInterface = proxy;
                } else {
                    callbackInterface = (RemoteCallbackInterface) localInterface;
                }
            }
            ((RemoteCallbackProxy) callbackInterface).send(bundle);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
            sb.append(e);
            Checks.log(sb.toString());
        }
        // Unbinding runs after both a successful send and a caught exception, so each connection
        // serves one delivery. owner.context must still be set at this point.
        owner.context.unbindService(this);
    }

    /**
     * Nothing is needed on disconnect, because the connection unbinds itself right after its
     * single send.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
