/*
 * Holds two fixed string tables and a shared trust manager reference, plus a helper that sets a
 * socket's enabled protocols by Android API level.
 */
package app.tls;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import javax.net.ssl.SSLSocket;

public abstract class TlsUtils {
    /**
     * Eight entries, decoded once when the class loads.
     */
    public static final String[] shortList = new String[]{
      /* 0 */ StringDecoder._se_v1("").intern(),
      /* 1 */ StringDecoder._se_v1("").intern(),
      /* 2 */ StringDecoder._se_v1("").intern(),
      /* 3 */ StringDecoder._se_v1("").intern(),
      /* 4 */ StringDecoder._se_v1("").intern(),
      /* 5 */ StringDecoder._se_v1("").intern(),
      /* 6 */ StringDecoder._se_v1("").intern(),
      /* 7 */ StringDecoder._se_v1("").intern()
    };

    /**
     * Sixteen entries, also decoded at class load.
     */
    public static final String[] longList = new String[]{
      /* 0 */ StringDecoder._se_v1("").intern(),
      /* 1 */ StringDecoder._se_v1("").intern(),
      /* 2 */ StringDecoder._se_v1("").intern(),
      /* 3 */ StringDecoder._se_v1("").intern(),
      /* 4 */ StringDecoder._se_v1("").intern(),
      /* 5 */ StringDecoder._se_v1("").intern(),
      /* 6 */ StringDecoder._se_v1("").intern(),
      /* 7 */ StringDecoder._se_v1("").intern(),
      /* 8 */ StringDecoder._se_v1("").intern(),
      /* 9 */ StringDecoder._se_v1("").intern(),
      /* 10 */ StringDecoder._se_v1("").intern(),
      /* 11 */ StringDecoder._se_v1("").intern(),
      /* 12 */ StringDecoder._se_v1("").intern(),
      /* 13 */ StringDecoder._se_v1("").intern(),
      /* 14 */ StringDecoder._se_v1("").intern(),
      /* 15 */ StringDecoder._se_v1("").intern()
    };

    /**
     * Declared volatile so a value stored by one thread is seen by other threads reading this
     * shared reference without locking.
     */
    public static volatile CompositeTrustManager trustManager;

    public static void enableProtocols(SSLSocket sslSocket) {
        // A null socket is ignored rather than causing a failure.
        if (sslSocket == null) {
            return;
        }

        int currentApiVersion = Build.VERSION.SDK_INT;
        String sharedProtocol = StringDecoder._se_v1("").intern();
        // The two conditions are complementary, so exactly one setEnabledProtocols call runs and
        // replaces the socket's enabled set. At API 29 (Q) or higher, two protocols are enabled,
        // with the shared one second. At API 28, only the shared one is enabled.
        if (currentApiVersion >= Build.VERSION_CODES.Q) {
            sslSocket.setEnabledProtocols(new String[]{StringDecoder._se_v1("").intern(), sharedProtocol});
        }

        if (currentApiVersion < Build.VERSION_CODES.Q) {
            sslSocket.setEnabledProtocols(new String[]{sharedProtocol});
        }
    }
}
