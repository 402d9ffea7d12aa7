/*
 * Runnable that, each time it runs, calls loadFromPrefs on the ServerAddress given at
 * construction.
 */
package com.tencent.beacon.config;

class NetInfoRefreshTask implements Runnable {
    final ServerAddress address;

    NetInfoRefreshTask(ServerAddress address) {
        this.address = address;
    }

    @Override
    public void run() {
        address.loadFromPrefs();
    }
}
