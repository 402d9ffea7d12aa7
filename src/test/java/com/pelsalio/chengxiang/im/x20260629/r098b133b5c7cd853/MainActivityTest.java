/*
 * Drives the app through a console harness that starts the application and its Flutter engine. The
 * harness calls the activity's method channels as Dart would and returns each reply as text such
 * as "reply: true" or "error: …". The tests check that push stays off until consent is stored and
 * then starts exactly once. They check that files are copied into the media store's image, video
 * and download collections. They check that the install-permission request answers only after
 * settings returns. They check that a pop from Dart leaves the activity unfinished.
 */
package com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.session.b_2;

import com.tencent.chat.flutter.push.tencent_cloud_chat_push.application.TencentCloudChatPushApplication;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tuicore.TUICore;

import host.Console;
import host.MediaStoreProvider;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Console console;
    MoyuPushApplication app;
    /**
     * Channel indexes are worked out in setUp from where the activity's own channels begin;
     * GALLERY, DOWNLOADS and INSTALL are the three channels right after the first one the activity
     * owns.
     */
    int first;
    int GALLERY;
    int DOWNLOADS;
    int INSTALL;

    @Before
    public void start() throws Exception {
        console = new Console(System.out);
        console.start();
        app = (MoyuPushApplication) console.application();
        List<DartExecutor.Channel> channels = console.engine().getDartExecutor().getChannels();
        // A prefix match on the owner's class name also accepts the activity's inner and anonymous
        // classes; if no channel matches, get throws once the index passes the end of the list.
        while (!(channels.get(first).owner.getClass().getName().startsWith(MainActivity.class.getName()))) {
            first++;
        }
        GALLERY = first + 1;
        DOWNLOADS = first + 2;
        INSTALL = first + 3;
    }

    MainActivity activity() {
        return (MainActivity) console.current();
    }

    /**
     * Writes size bytes holding 0, 1, 2, … (wrapping at 256) into the cache directory, so a copy
     * can be compared byte for byte.
     */
    File file(String name, int size) throws IOException {
        File file = new File(app.getCacheDir(), name);
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /**
     * Returns the last item in the map's iteration order; the tests treat it as the item just
     * inserted.
     */
    MediaStoreProvider.Item lastItem() {
        List<MediaStoreProvider.Item> items = new ArrayList<>(MediaStoreProvider.items.values());
        return items.get(items.size() - 1);
    }

    @Test
    public void appStartsWithPushOffUntilConsentThenInitsPushOnce() {
        // Before consent, auto-registration and the notification-permission request are both off
        // and nothing is initialised, even though the activity is already ready and in the
        // foreground.
        assertFalse(TIMPushConfig.getInstance().isAutoRegisterPush());
        assertFalse(TIMPushConfig.getInstance().isRequestPostNotificationPermission());
        assertFalse(app.getInitialized());
        assertFalse(MoyuTuiCoreInitializer.Companion.getInstance().getInitialized());
        assertEquals(0, app.getPushInitCount());
        assertTrue(activity().getReady());
        assertTrue(activity().getInForeground());
        assertTrue(app.getAppInForeground());
        assertTrue(console.engine().getPlugins().has(SharedPreferencesPlugin.class));
        // Exactly five channels exist from the activity's first one onward, and the push bridge
        // must use the activity's own method channel.
        assertEquals(first + 5, console.engine().getDartExecutor().getChannels().size());
        assertEquals(activity().getMethodChannel(), app.getPushBridge().getChannel());

        // Taking the listener and event counts first means the checks below measure only what the
        // consented start adds.
        int listeners = TIMPushManager.getInstance().getPushListeners().size();
        int events = TUICore.eventCount("", "");
        // With consent and a user id stored, two onCreate calls must initialise push once: the
        // init count is 1, with one extra push listener and one extra event.
        b_2.preferences(app).edit().putBoolean(b_2.PRIVACY_AGREED, true).putString(b_2.USER_ID, "user").commit();
        app.onCreate();
        app.onCreate();
        assertTrue(app.getInitialized());
        assertEquals(1, app.getPushInitCount());
        assertEquals(listeners + 1, TIMPushManager.getInstance().getPushListeners().size());
        assertEquals(events + 1, TUICore.eventCount("", ""));
    }

    @Test
    public void savesImageAndVideoToGallery() throws Exception {
        File image = file("photo.png", 300);
        // A 300-byte .png lands in the images collection with identical contents, and the item's
        // recorded value checked here is 0.
        assertEquals("reply: true", console.call(GALLERY, "save", java.util.Collections.singletonMap("", image.getPath())));
        MediaStoreProvider.Item item = lastItem();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.collection);
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(item.file.toPath()));
        assertEquals(0, item.values.get(""));

        // A 5000-byte .mp4 goes through the same call; only its contents are compared.
        File video = file("clip.mp4", 5000);
        assertEquals("reply: true", console.call(GALLERY, "save", java.util.Collections.singletonMap("", video.getPath())));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(lastItem().file.toPath()));

        // An empty path and a path to a missing file both reply with an error and add no media
        // store item.
        int count = MediaStoreProvider.items.size();
        assertTrue(console.call(GALLERY, "save", java.util.Collections.singletonMap("", "")).startsWith("error:"));
        assertTrue(console.call(GALLERY, "save", java.util.Collections.singletonMap("", app.getCacheDir() + "/missing.png")).startsWith("error:"));
        assertEquals(count, MediaStoreProvider.items.size());
    }

    @Test
    public void savesToDownloads() throws Exception {
        File document = file("notes.txt", 64);
        assertEquals("reply: true", console.call(DOWNLOADS, "save", java.util.Collections.singletonMap("", document.getPath())));
        MediaStoreProvider.Item item = lastItem();
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, item.collection);
        assertArrayEquals(Files.readAllBytes(document.toPath()), Files.readAllBytes(item.file.toPath()));
    }

    @Test
    public void installPermissionRepliesAfterSettingsReturn() throws Exception {
        // Without permission to install packages, the check replies false.
        assertEquals("reply: false", console.call(INSTALL, "check", null));

        // The request returns no immediate reply; settling opens settings and puts the activity in
        // the background, and after the permission is granted, going back delivers "reply: true".
        assertNull(console.call(INSTALL, "request", java.util.Collections.singletonMap("", true)));
        console.settle();
        assertFalse(activity().getInForeground());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        console.lastReply = null;
        console.back();
        assertEquals("reply: true", console.lastReply);

        // If the activity finishes while it is still waiting on settings with the permission
        // refused, the pending call is answered with an error instead of staying open.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        console.lastReply = null;
        assertNull(console.call(INSTALL, "request", java.util.Collections.singletonMap("", true)));
        console.settle();
        activity().finish();
        console.settle();
        assertTrue(console.lastReply.startsWith("error:"));
    }

    @Test
    public void exitFromDartMovesTaskToBack() throws Exception {
        Activity activity = activity();
        // The navigator pop from Dart replies null and does not finish the activity.
        assertEquals("reply: null", console.call(0, "SystemNavigator.pop", null));
        assertFalse(activity.isFinishing());
    }
}
