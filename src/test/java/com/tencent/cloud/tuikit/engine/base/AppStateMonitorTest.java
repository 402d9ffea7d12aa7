/*
 * Tests the app-state singleton and the call-state monitor under Robolectric. It covers foreground
 * and background tracking across two activities, how audio-mode changes are reported, and that a
 * telephony listener registered below Android 12 stops once destroyed. The last test routes the
 * monitor's system-service lookups through a wrapping context and restores the shared application
 * context afterwards, so later tests do not see the wrapper.
 */
package com.tencent.cloud.tuikit.engine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.liteav.base.ContextUtils;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {
    @Test
    public void followsForegroundAndBackground() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        List<Boolean> states = new ArrayList<>();
        // The method reference appends every flag the monitor passes to the listener, in order.
        monitor.setBackgroundStateListener(states::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(monitor.isBackground());
        // With the second activity still started, stopping the first must not count as background.
        first.pause().stop();
        assertFalse(monitor.isBackground());
        // Only when both activities are stopped does the monitor report background.
        second.pause().stop();
        assertTrue(monitor.isBackground());
        second.start().resume();
        assertFalse(monitor.isBackground());
        // The resumed activity becomes the monitor's current activity.
        assertEquals(second.get(), monitor.getActivity());
        // Only the last two flags are compared, true on leaving and false on returning, because
        // the singleton may have reported earlier changes.
        assertEquals(Arrays.asList(true, false), states.subList(states.size() - 2, states.size()));
    }

    @Test
    public void audioModeFollowsACall() {
        List<Integer> states = new ArrayList<>();
        CallStateMonitor.AudioModeListener listener = new CallStateMonitor.AudioModeListener(states::add);
        listener.onModeChanged(android.media.AudioManager.MODE_NORMAL);
        listener.onModeChanged(android.media.AudioManager.MODE_RINGTONE);
        listener.onModeChanged(android.media.AudioManager.MODE_IN_CALL);
        listener.onModeChanged(android.media.AudioManager.MODE_NORMAL);
        listener.onModeChanged(android.media.AudioManager.MODE_NORMAL);
        // Five mode changes produce only three reports, so at least two of the changes report
        // nothing.
        assertEquals(Arrays.asList(3, 3, 4), states);
    }

    @Test
    public void telephonyListenerStopsAtDestroyBeforeAndroid12() {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // The service names the monitor asks for are hidden (""): this context answers them in the order it asks.
        ArrayDeque<Object> services = new ArrayDeque<>(
                Arrays.asList(app.getSystemService(AudioManager.class), telephony));
        // getApplicationContext returns the wrapper itself, so lookups made through the
        // application context still reach the overridden getSystemService.
        ContextUtils.initApplicationContext(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                // An empty name takes the next queued service, so the audio manager must be asked
                // for before the telephony manager; any other name falls through to the real
                // context.
                return name.isEmpty() ? services.poll() : super.getSystemService(name);
            }
        });
        // Android 11 makes the monitor take its path for versions before Android 12.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        List<Integer> states = new ArrayList<>();
        try {
            CallStateMonitor monitor = new CallStateMonitor(states::add);
            // Setting the call state on the shadow delivers it to listeners registered with this
            // telephony manager.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            monitor.destroy();
            // This state change comes after destroy, which is the case under test.
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            // Running the main looper for five simulated seconds lets posted or delayed work run
            // before the list is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        } finally {
            // Clearing the static context in finally keeps the wrapper and its queue out of later
            // tests, even when the block throws.
            ReflectionHelpers.setStaticField(ContextUtils.class, "applicationContext", null);
        }
        assertEquals(Arrays.asList(4, 3), states);
    }
}
