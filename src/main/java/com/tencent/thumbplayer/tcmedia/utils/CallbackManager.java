/*
 * Tracks the default network as one of three states and notifies registered Callback2 listeners
 * when it changes. The first addCallback made while an app context exists registers a single
 * default-network callback and records the current state. Later capability changes or a lost
 * network recompute the state and, if it differs, pass the new and previous states to each
 * listener. getCurrentState can also be called on its own and maps a missing context or no active
 * network to STATE_OTHER.
 */
package com.tencent.thumbplayer.tcmedia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.tencent.thumbplayer.tcmedia.api.TPPlayerMgr;

import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackManager {
    public static final int STATE_WIFI = 1;
    public static final int STATE_MOBILE = 2;
    public static final int STATE_OTHER = 3;

    private static final CallbackManager instance = new CallbackManager();

    /**
     * Copy-on-write lets onNetworkChanged iterate while other threads add callbacks, and
     * addIfAbsent keeps a listener from being notified twice.
     */
    private final CopyOnWriteArrayList<Callback2> callbacks = new CopyOnWriteArrayList<>();
    /**
     * lastState and monitoring are read and written only under this object's lock.
     */
    private int lastState;
    private boolean monitoring;

    public static CallbackManager getInstance() {
        return instance;
    }

    /**
     * Checks Wi-Fi before cellular, so a network with both transports counts as STATE_WIFI.
     */
    public static int getCurrentState() {
        Context context = TPPlayerMgr.getAppContext();
        if (context == null) {
            return STATE_OTHER;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) {
            return STATE_OTHER;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return STATE_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return STATE_MOBILE;
        }
        return STATE_OTHER;
    }

    public void addCallback(Callback2 callback) {
        callbacks.addIfAbsent(callback);
        // Runs on every add, but the monitoring flag makes registration happen once; if no context
        // exists yet, a later add tries again.
        startMonitoring();
    }

    private synchronized void startMonitoring() {
        Context context = TPPlayerMgr.getAppContext();
        if (monitoring || context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // Set before registering, so another add cannot register a second callback. lastState is
        // seeded so that a first system callback with an unchanged network sends no notification.
        monitoring = true;
        lastState = getCurrentState();
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                onNetworkChanged();
            }

            @Override
            public void onLost(Network network) {
                onNetworkChanged();
            }
        });
    }

    private void onNetworkChanged() {
        int state = getCurrentState();
        int previous;
        // Swapping under the lock means two callbacks that see the same new state produce at most
        // one notification, because the second finds lastState already equal.
        synchronized (this) {
            previous = lastState;
            lastState = state;
        }
        if (state == previous) {
            return;
        }
        for (Callback2 callback : callbacks) {
            // Listeners run on the thread that delivered the system callback; the first argument
            // is always 1 and the last always 0.
            callback.onStateChanged(1, state, previous, 0);
        }
    }

    public interface Callback2 {
        void onStateChanged(int eventType, int state, int previousState, int extra);
    }
}
