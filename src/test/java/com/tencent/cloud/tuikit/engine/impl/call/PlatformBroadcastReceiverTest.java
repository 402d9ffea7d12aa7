/*
 * Checks that a wakeup broadcast carrying a call id in its JSON extra makes the call engine record
 * one more call whose JSON report nests that id. A broadcast whose JSON lacks the expected key
 * must record nothing.
 */
package com.tencent.cloud.tuikit.engine.impl.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.tencent.cloud.tuikit.engine.call.TUICallEngine;
import com.tencent.cloud.tuikit.engine.common.ContextProvider;

import java.util.List;

import messaging.PermissionState;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlatformBroadcastReceiverTest {
    /**
     * Content provider authority; LocalStorageTest reuses it to register the same provider.
     */
    public static final String AUTHORITY = "com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.TUIEngineContextProvider";

    /**
     * Builds the wakeup intent, with the JSON passed as a string extra under a hidden name.
     */
    private static Intent wakeup(JSONObject ext) {
        Intent intent = new Intent("");
        intent.putExtra("", ext.toString());
        return intent;
    }

    @Test
    public void pushWakeupBroadcastReportsTheCallId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ContextProvider.class, AUTHORITY);
        assertSame(app, ContextProvider.getApplicationContext());
        TUICallEngine engine = TUICallEngine.createInstance(app);
        // Counting first keeps the check independent of any calls already recorded.
        int before = engine.getCalls().size();

        PermissionState.getInstance(app).sendBroadcast(wakeup(new JSONObject().put("", "call-42")));
        // Broadcasts are delivered on the main looper, so it must be idled before the engine's
        // calls are read.
        ShadowLooper.idleMainLooper();
        List<String> calls = engine.getCalls();
        int after = calls.size();
        assertTrue(after > before);
        JSONObject report = new JSONObject(calls.get(calls.size() - 1));
        // The report is the latest call, parsed as JSON, with the id under a hidden key inside a
        // hidden-keyed object.
        assertEquals("call-42", report.getJSONObject("").getString(""));

        PermissionState.getInstance(app).sendBroadcast(wakeup(new JSONObject().put("other", "x")));
        ShadowLooper.idleMainLooper();
        // Without the hidden key the extra carries no call id, and the call count must stay
        // unchanged.
        assertEquals(after, engine.getCalls().size());
    }
}
