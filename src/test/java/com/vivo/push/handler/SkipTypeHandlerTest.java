/*
 * Checks that running a SkipTypeHandler still calls the receiver's click callback exactly once
 * when the notification item carries skip type 2 and nothing else. The handler wraps a
 * NotificationMessage for the app's own package and gets a PushMessageReceiver as its callback. It
 * is run directly, and then the main looper is drained.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.os.Looper;

import com.vivo.push.PushManager;
import com.vivo.push.command.NotificationMessage;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkipTypeHandlerTest {
    @Test
    public void linkClickWithoutContentStillReachesTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().init(app);
        InsideNotificationItem item = new InsideNotificationItem();
        // The item has skip type 2 and no link or content, which is the case under test.
        item.setSkipType(2);
        SkipTypeHandler handler = new SkipTypeHandler(new NotificationMessage(app.getPackageName(), 7L, item));
        List<UPSNotificationMessage> clicked = new ArrayList<>();
        handler.setCallback(new PushMessageReceiver() {
            @Override
            public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
                clicked.add(message);
            }
        });

        handler.run();
        // Idling the main looper runs anything the handler posted there before the clicks are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one click must arrive; no click or a repeated click both fail.
        assertEquals(1, clicked.size());
    }
}
