/*
 * Caches the active network transport as a small int in a static field, computed lazily and
 * refreshed only by an explicit call.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

// Network type for reports: 0 none, 1 Wi-Fi, 2 cellular, 3 other; kept until the network changes.
public class AppInfoUtil {
    /**
     * -1 marks a value not yet computed. Volatile makes a value written by onNetworkChanged on one
     * thread visible to getNetworkType on others.
     */
    private static volatile int networkType = -1;

    public static int getNetworkType(Context context) {
        // Computes the type on first use only; after that the cached value is returned until
        // onNetworkChanged runs again.
        if (networkType == -1) {
            onNetworkChanged(context);
        }
        return networkType;
    }

    public static void onNetworkChanged(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network yields null capabilities, which maps
        // to type 0.
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            networkType = 0;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            networkType = 1;
        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            networkType = 2;
        } else {
            networkType = 3;
        }
    }
}
