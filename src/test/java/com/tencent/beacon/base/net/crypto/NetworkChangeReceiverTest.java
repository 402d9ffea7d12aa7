/*
 * Registers a network listener, sends two broadcasts and checks which callback fires. The first
 * broadcast after registration is expected to be skipped, so only the second one produces a
 * callback. The latch waits for that callback, and a short sleep gives any extra callback time to
 * arrive before the exact list is compared.
 */
package com.tencent.beacon.base.net.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.tencent.beacon.appinfo.BeaconContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkChangeReceiverTest {
    @Test
    public void skipsTheStickyBroadcastThenTellsListenersTheState() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        BeaconContext.getInstance().setContext(app);
        // Copy-on-write, because callbacks may run on another thread.
        List<String> states = new CopyOnWriteArrayList<>();
        CountDownLatch told = new CountDownLatch(1);
        NetworkChangeReceiver.register(app, new NetworkChangeReceiver.NetworkChangeListener() {
            @Override
            public void onConnected() {
                states.add("connected");
                told.countDown();
            }

            @Override
            public void onDisconnected() {
                states.add("disconnected");
                told.countDown();
            }
        });
        // Broadcasts are delivered only when the main looper is idled, so idling after each send
        // keeps the two deliveries separate and in order.
        app.sendBroadcast(new Intent(""));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(""));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(told.await(5, TimeUnit.SECONDS));
        // The 200 ms pause after the latch lets a second callback show up if one came, so the
        // exact-list check also proves there was only one.
        Thread.sleep(200);
        // The connectivity service's name is hidden (""), so no network info is found.
        assertEquals(List.of("disconnected"), states);
    }
}
