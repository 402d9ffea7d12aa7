/*
 * Binder interface whose serviceDescriptor is interned from StringDecoder._se_v1, with every '$'
 * replaced by '.'.
 */
package ipc;

import android.os.IInterface;

import apkmanager.stringen.v1.StringDecoder;

public interface IPushReceiver extends IInterface {
    String serviceDescriptor = StringDecoder._se_v1("").intern()
            .replace('$', '.');
}
