/*
 * Exercises CallbackDispatcher in three roles: as a method-call handler for thumbnail creation on
 * a FlutterEngine, as a Media3 ListenerSet event that forwards player metadata, and as the handler
 * for device-info, TRTC and permission channels. ShadowRename gives Os.rename a body so the
 * created thumbnail can be moved into place. awaitReply polls for replies that are delivered on
 * the main looper.
 */
package app.bridge3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.Manifest;
import android.os.Build;
import android.os.Looper;
import android.system.Os;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.PlayerState;
import androidx.media3.exoplayer.PlayerStateHolder;

import app.functional.ArrayHolder;
import app.push.ThumbnailCreator;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartCalls;
import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodChannel;
import io.trtc.tuikit.atomicx.device_info.Device;
import io.trtc.tuikit.atomicx.permission.Permission;

import com.tencent.trtcplugin.trtc.TRTCCloudManager;
import com.tencent.trtcplugin.view.TXCloudVideoViewChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CallbackDispatcherTest.ShadowRename.class)
public class CallbackDispatcherTest {
    /** Robolectric leaves Os.rename without a body; the thumbnail is moved into place with it. */
    @Implements(Os.class)
    public static class ShadowRename {
        @Implementation
        protected static void rename(String oldPath, String newPath) {
            // File.renameTo performs the move on the JVM's own file system, so rename has an
            // effect under Robolectric.
            new File(oldPath).renameTo(new File(newPath));
        }
    }

    /**
     * Polls up to 3000 times with 10 ms sleeps, about 30 seconds, idling the main looper each
     * round so a reply posted there can arrive. It fails if no reply came and otherwise returns
     * the reply value.
     */
    private static Object awaitReply(DartCalls calls) throws InterruptedException {
        for (int i = 0; i < 3000 && !calls.replied; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.replied);
        return calls.reply.get();
    }

    @Test
    public void thumbnailIsAJpegOfTheFirstFrameAndPathsOutsideTheAppAreRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        ThumbnailCreator creator = new ThumbnailCreator(app, engine.getDartExecutor(), new ArrayHolder<>(0, true));
        int channel = DartCalls.index(engine, CallbackDispatcher.class, 0);

        File video = new File(app.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLUE);
        // The shadow retriever is told to return the 200×100 blue frame for this file's data
        // source at time 0 and size 40×40.
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(video.getPath()), 0, 40, 40, frame);
        File target = new File(app.getFilesDir(), "thumb.jpg");
        // Both paths pass through the creator's require checks before createThumbnail writes the
        // thumbnail into the files folder.
        creator.createThumbnail(creator.requireStorageFile(video.getPath()), creator.requireFilesDirFile(target.getPath()), 40, 80);
        byte[] jpeg = Files.readAllBytes(target.toPath());
        // FF D8 is the JPEG start-of-image marker, so the written file is a JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(target.getPath(), bounds);
        // The 200×100 frame scaled to a width of 40 keeps its 2:1 ratio, giving a height of 20, so
        // the argument 80 does not set the height in this case.
        assertEquals(40, bounds.outWidth);
        assertEquals(20, bounds.outHeight);

        // The argument keys are hidden (""), so a call carries no paths: the empty path lies outside the app's folders.
        Object refused = awaitReply(DartCalls.send(engine, channel, "", Collections.emptyMap()));
        assertTrue(refused instanceof FlutterException);
        // A method the handler does not know is answered with NOT_IMPLEMENTED rather than with an
        // error.
        assertSame(DartCalls.NOT_IMPLEMENTED, awaitReply(DartCalls.send(engine, channel, "other", null)));
        // Setting cancelled does not change the outcome for a refused call, which still comes back
        // as a FlutterException.
        creator.cancelled = true;
        assertTrue(awaitReply(DartCalls.send(engine, channel, "", Collections.emptyMap())) instanceof FlutterException);
        engine.destroy();
    }

    @Test
    public void metadataEventsReachThePlayerListeners() {
        // The listener set delivers on the main looper with the default clock, and its
        // iteration-finished callback does nothing.
        ListenerSet<Player.Listener> listeners = new ListenerSet<>(Looper.getMainLooper(), Clock.DEFAULT, (listener, flags) -> { });
        PlayerState player = new PlayerState(listeners);
        player.S = new MediaMetadata.Builder().setTitle("t").build();
        List<Object> seen = new ArrayList<>();
        listeners.add(new Player.Listener() {
            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                seen.add(mediaMetadata);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                seen.add(metadata);
            }
        });
        Metadata metadata = new Metadata();
        // Each queued event is a CallbackDispatcher, and flushEvents delivers them in queue order,
        // so seen receives the value held in player.S first and metadata second.
        listeners.queueEvent(14, new CallbackDispatcher(13, new PlayerStateHolder(player)));
        listeners.queueEvent(28, new CallbackDispatcher(14, metadata));
        listeners.flushEvents();
        assertEquals(Arrays.asList(player.S, metadata), seen);
        assertFalse(seen.isEmpty());
    }

    @Test
    public void deviceInfoPermissionAndTrtcChannelsReachTheirPlugins() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);
        TRTCCloudManager cloud = new TRTCCloudManager();
        TXCloudVideoViewChannel view = new TXCloudVideoViewChannel();
        // Each row pairs a CallbackDispatcher selector with the object it forwards calls to. All
        // four handlers are set on the same engine, and the indices 0 to 3 used below match this
        // registration order.
        Object[][] channels = {{17, new Device()}, {21, cloud}, {22, view}, {0, new Permission(app)}};
        for (Object[] channel : channels) {
            new MethodChannel(engine.getDartExecutor(), "").setMethodCallHandler(new CallbackDispatcher((Integer) channel[0], channel[1]));
        }
        // The device-info call answers with manufacturer, model, release and SDK level from Build,
        // in that order.
        assertEquals(Arrays.asList(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, Build.VERSION.SDK_INT),
                DartCalls.send(engine, DartCalls.index(engine, CallbackDispatcher.class, 0), "info", null).reply.get());
        // The TRTC manager and the video view record each call they receive, so these asserts
        // confirm the method name was passed through unchanged.
        assertEquals(null, DartCalls.send(engine, DartCalls.index(engine, CallbackDispatcher.class, 1), "enterRoom", null).reply.get());
        assertEquals("enterRoom", cloud.getCalls().get(0).method);
        DartCalls.send(engine, DartCalls.index(engine, CallbackDispatcher.class, 2), "startRemoteView", null);
        assertEquals("startRemoteView", view.getCalls().get(0).method);
        List<String> camera = Collections.singletonList(Manifest.permission.CAMERA);
        int permission = DartCalls.index(engine, CallbackDispatcher.class, 3);
        // The camera check answers false until the shadow application grants CAMERA and true
        // afterwards, so the result follows the app's current permission state.
        assertEquals(false, DartCalls.send(engine, permission, "check", camera).reply.get());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(true, DartCalls.send(engine, permission, "check", camera).reply.get());
        engine.destroy();
    }
}
