/*
 * Drives PushManager.handleIntent under Robolectric. Each intent carries a command type under
 * PushCommand.KEY_COMMAND and a payload, usually JSON, under the empty-string key. Some commands
 * finish on other threads, so waitFor polls the recorded events while idling the main looper, and
 * settle idles for a fixed time before notifications are checked. The callback turns arrivals,
 * foreground messages, pass-through messages and tag results into strings. The tests cover whether
 * a notification is shown, handed to the callback or held back, pass-through delivery, click
 * handling by skip type, revocation, tag results and service config, including an unknown command
 * being refused.
 */
package com.vivo.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vivo.push.command.NotificationMessage;
import com.vivo.push.handler.TaskFactory;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.NotifyArriveCallbackByUser;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.PushMessageCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VivoPushIntentTest {
    private Application app;
    private NotificationManager notifications;
    /**
     * Callbacks append while the polling loops read, so a copy-on-write list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private final PushMessageCallback callback = new PushMessageCallback() {
        public void onForegroundMessageArrived(UPSNotificationMessage message) {
            events.add("foreground " + message.getTitle());
        }

        public void onAppInstallCompleteShowMsg(String packageName) {
        }

        public NotifyArriveCallbackByUser onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
            events.add("arrived " + message.getTitle());
            // The false value here still lets the first test's notification be posted.
            return new NotifyArriveCallbackByUser(false);
        }

        public boolean isAllowNet(Context context) {
            return false;
        }

        public void onTransmissionMessageExpired(UnvarnishedMessage message) {
        }

        public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
            events.add("message " + message.getMessage());
        }

        public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        }

        public void onSetTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
            events.add("tags " + tags);
        }

        public void onDelTags(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        }

        public void onCommandResult(Context context, int code, String packageName) {
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // The manager is initialised against the Robolectric application before every test.
        PushManager.getInstance().init(app);
    }

    private Intent command(int type) {
        return new Intent().putExtra(PushCommand.KEY_COMMAND, type);
    }

    private void waitFor(String event) throws InterruptedException {
        // Polls up to 3000 times at 10 ms, about 30 s, idling the looper each time; the failure
        // message lists the events seen.
        for (int i = 0; i < 3000 && !events.contains(event); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private void settle() throws InterruptedException {
        // Runs the looper for about 500 ms so that posting a notification can finish.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notificationArrivesAndIsShownOrHandedOnOrHeldBack() throws Exception {
        Intent shown = command(4).putExtra("", new JSONObject().put("title", "Hello").put("content", "World").toString());
        // 0 is the return code for an accepted command.
        assertEquals(0, PushManager.getInstance().handleIntent(shown, callback));
        waitFor("arrived Hello");
        settle();
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(posted).getContentTitle().toString());

        // With noShowOnForeground set, the callback's foreground method gets the message instead
        // of the arrival method.
        Intent foreground = command(4).putExtra("", new JSONObject().put("title", "Fg").put("noShowOnForeground", true).toString());
        PushManager.getInstance().handleIntent(foreground, callback);
        waitFor("foreground Fg");

        // With operate set and window "00:00-00:00", the arrival is reported but no notification
        // is posted; the count stays at the one for Hello.
        Intent outside = command(4).putExtra("", new JSONObject().put("title", "Late").put("operate", true)
                .put("windowPeriod", "00:00-00:00").toString());
        PushManager.getInstance().handleIntent(outside, callback);
        waitFor("arrived Late");
        settle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void passThroughMessageReachesTheCallback() throws Exception {
        Intent intent = command(3).putExtra("", new JSONObject().put("message", "payload").toString());
        PushManager.getInstance().handleIntent(intent, callback);
        // Asserted without waiting, so command 3 reaches the callback during handleIntent.
        assertTrue(events.contains("message payload"));
    }

    @Test
    public void clickOpensWhatItsSkipTypeSays() throws Exception {
        // Skip type 2 with a URL starts an activity whose data is that URL, right away.
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(2);
        item.setSkipContent("https://example.com/page");
        PushCommandTask click = TaskFactory.createReceiveTask(new NotificationMessage(app.getPackageName(), 5L, item));
        click.run();
        assertEquals("https://example.com/page", shadowOf(app).getNextStartedActivity().getDataString());

        // Skip type 1 starts the app's launch activity, but later, so the loop polls for it.
        item.setSkipType(1);
        TaskFactory.createReceiveTask(new NotificationMessage(app.getPackageName(), 6L, item)).run();
        Intent launched = null;
        for (int i = 0; i < 3000 && launched == null; i++) {
            Thread.sleep(10);
            launched = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launched.getComponent());

        // A message for another package starts nothing within 100 ms.
        TaskFactory.createReceiveTask(new NotificationMessage("other.package", 7L, item)).run();
        Thread.sleep(100);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void revokeRemovesTheNotification() throws Exception {
        // The notification is posted directly with id 77; command 20 with that id removes it.
        notifications.notify(77, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        PushManager.getInstance().handleIntent(command(20).putExtra("", 77L), callback);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void tagResultUpdatesTheStore() throws Exception {
        // Command 2002 updates the tag store during handleIntent, while the callback is only
        // awaited afterwards.
        Intent intent = command(2002).putStringArrayListExtra("", new ArrayList<>(Arrays.asList("news")));
        PushManager.getInstance().handleIntent(intent, callback);
        assertTrue(PushManager.getTags().contains("news"));
        waitFor("tags [news]");
    }

    @Test
    public void serviceConfigSetsPushStateAndUnknownCommandsAreRefused() throws Exception {
        // This intent has no command extra; the type 2018 inside the JSON payload selects the
        // config update, which sets state 1 and enables flag 16384.
        Intent config = new Intent().putExtra("", new JSONObject().put("type", 2018).put("state", 1).put("flags", 16384).toString());
        PushManager.getInstance().handleIntent(config, callback);
        assertEquals(1, com.vivo.push.restructure.ConfigManager.getInstance().getPushConfig().getState());
        assertTrue(com.vivo.push.restructure.ConfigManager.getInstance().getPushConfig().isFlagEnabled(16384));
        // Unknown command 999 is refused with code 2806.
        assertEquals(2806, PushManager.getInstance().handleIntent(command(999), callback));
    }
}
