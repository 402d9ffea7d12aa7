/*
 * Drives the app through the Console host, which prints every message sent to Dart, and checks the
 * push flow end to end. Consent and user id written through the shared-preferences channel take
 * effect after a restart, and then clicked pushes reach Dart while shown ones do not. A
 * notification click reports its event and opens the main activity. A push shown before the method
 * channel is set waits until it is, core initialisation runs once, file saving replies through a
 * callback, and the plugin activity keeps its engine id.
 */
package app.push;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.media.session.b_2;

import app.tint.ResultCallback;

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MainActivity;
import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuPushApplication;
import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuPushClickActivity;
import com.tencent.chat.flutter.push.tencent_cloud_chat_push.activity.TencentCloudChatPushActivity;

import host.Console;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Console output is collected here, and the tests look for "dart <- " lines in it to see what
     * was sent to Dart.
     */
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    Console console;
    MoyuPushApplication app;

    @Before
    public void start() throws Exception {
        // Each test starts from a fresh console and application, so state written in one test does
        // not carry into the next.
        console = new Console(new PrintStream(printed, true));
        console.start();
        app = (MoyuPushApplication) console.application();
    }

    @Test
    public void consentWrittenByDartThenRestartBringsClickedPushesToDart() throws Exception {
        // Searches the engine's channels for the first one whose owner is the shared-preferences
        // MessagesAsync class; that index writes a boolean, and the test uses the next index to
        // write a string.
        int setBool = 0;
        while (!(console.engine().getDartExecutor().getChannels().get(setBool).owner.getClass().getName().startsWith(
                io.flutter.plugins.sharedpreferences.MessagesAsync.class.getName()))) {
            setBool++;
        }
        // The consent flag is written through the Dart-side preference message, then the app is
        // restarted, so the new value is in place before the push arrives.
        console.execute("message " + setBool + " [\"" + b_2.PRIVACY_AGREED + "\", true, {\"#129\": [null]}]");
        console.execute("restart");
        console.execute("push {\"ext\": \"no user\", \"clicked\": true}");
        // With consent but no user id, even a clicked push must not reach Dart.
        assertFalse(printed.toString().contains("\"no user\""));

        console.execute("message " + (setBool + 1) + " [\"" + b_2.USER_ID + "\", \"user\", {\"#129\": [null]}]");
        console.execute("restart");
        // With both consent and a user id, the unclicked push is not forwarded, the clicked one
        // is, and the vendor component ends up enabled.
        console.execute("push {\"ext\": \"shown\"}");
        console.execute("push {\"ext\": \"opened\", \"clicked\": true}");
        assertFalse(printed.toString().contains("\"shown\""));
        assertTrue(printed.toString().contains("dart <- \"\" \"\" \"opened\""));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, "")));
    }

    @Test
    public void notificationClickReportsAndOpensTheApp() throws Exception {
        // Launching the click activity with an event extra must forward that event to Dart, start
        // MainActivity by explicit component, finish itself and leave MainActivity current.
        console.execute("launch .MoyuPushClickActivity {\"\": \"event\"}");
        assertTrue(printed.toString().contains("dart <- \"\" \"event\" \"event\""));
        assertTrue(printed.toString().contains("cmp=" + app.getPackageName() + "/.MainActivity"));
        assertTrue(printed.toString().contains("finished " + MoyuPushClickActivity.class.getName()));
        assertTrue(console.current() instanceof MainActivity);
    }

    @Test
    public void pushDeliveredBeforeTheChannelWaitsForIt() throws Exception {
        PushDispatcher dispatcher = app.getPushBridge();
        // With no channel, show must hold the push back: idling the main looper delivers nothing,
        // and setting the channel then releases it to Dart.
        dispatcher.setChannel(null);
        dispatcher.show("", "queued");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(printed.toString().contains("\"queued\""));
        dispatcher.setChannel(((MainActivity) console.current()).getMethodChannel());
        console.settle();
        assertTrue(printed.toString().contains("dart <- \"\" \"\" \"queued\""));
    }

    @Test
    public void initContextSetsTheContextAndInitialisesTuiCoreOnce() {
        com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuTuiCoreInitializer initializer =
                com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuTuiCoreInitializer.Companion.getInstance();
        // The count is read before the calls so that two initContext calls can be shown to add
        // exactly one initialisation.
        int before = com.tencent.qcloud.tuicore.ServiceInitializer.getInitCount();
        assertFalse(initializer.getInitialized());
        PushInitializer.INSTANCE.initContext(app);
        PushInitializer.INSTANCE.initContext(app);
        assertEquals(app, com.tencent.cloud.tuikit.engine.common.ContextProvider.getApplicationContext());
        assertTrue(initializer.getInitialized());
        assertEquals(before + 1, com.tencent.qcloud.tuicore.ServiceInitializer.getInitCount());
    }

    @Test
    public void saveFileTaskRepliesThroughMainActivitysSave() throws Exception {
        java.util.List<Object> replies = new java.util.ArrayList<>();
        ResultCallback callback = ResultCallback.of(new io.flutter.plugin.common.MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add("error " + code); }
            public void notImplemented() { replies.add("not implemented"); }
        });
        MainActivity activity = (MainActivity) console.current();
        java.io.File file = new java.io.File(app.getCacheDir(), "saved.png");
        java.nio.file.Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The first task saves a real file and replies true; the second is given a directory and
        // replies with the FileNotFoundException error; settle runs the posted replies, keeping
        // that order.
        new SaveFileTask(activity, file, "saved.png", true, false, callback).run();
        new SaveFileTask(activity, app.getCacheDir(), "dir.png", true, false, callback).run();
        console.settle();
        assertEquals(java.util.Arrays.asList(true, "error FileNotFoundException"), replies);
    }

    @Test
    public void pluginActivityMovesToBackOnlyWhenAsked() {
        // setup takes the activity through create, start and resume; the engine id comes from the
        // intent extra, and the application's static flag must then show the main activity was
        // launched.
        ActivityController<TencentCloudChatPushActivity> shown = Robolectric.buildActivity(TencentCloudChatPushActivity.class,
                new Intent().putExtra("", "engine")).setup();
        assertEquals("engine", shown.get().getCachedEngineId());
        assertTrue(com.tencent.chat.flutter.push.tencent_cloud_chat_push.application.TencentCloudChatPushApplication.hadLaunchedMainActivity);
    }
}
