package com.tencent.cloud.tuikit.engine.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.liteav.base.ContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStateMonitorTest {
    @Test
    public void followsForegroundAndBackground() {
        ContextUtils.initApplicationContext(RuntimeEnvironment.getApplication());
        AppStateMonitor monitor = AppStateMonitor.getInstance();
        List<Boolean> states = new ArrayList<>();
        monitor.setBackgroundStateListener(states::add);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(monitor.isBackground());
        first.pause().stop();
        assertFalse(monitor.isBackground());
        second.pause().stop();
        assertTrue(monitor.isBackground());
        second.start().resume();
        assertFalse(monitor.isBackground());
        assertEquals(second.get(), monitor.getActivity());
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
        assertEquals(Arrays.asList(3, 3, 4), states);
    }
}
