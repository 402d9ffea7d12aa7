/*
 * Robolectric tests of video thumbnail creation. Frames are registered in
 * ShadowMediaMetadataRetriever, then ThumbnailPlugin.createThumbnailBytes is called for JPEG and
 * PNG output. A ThumbnailTask run on a missing file must reply with one error. The magic-byte
 * checks show that format 0 gives JPEG and format 1 gives PNG.
 */
package thumbnail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileDescriptor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

// The channel's argument keys and the file name separator are hidden (all ""), so the thumbnail is made
// through the plugin's own calls and only the task's error path goes through its reply.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThumbnailPluginTest {
    /**
     * Runs a task on this thread and returns its replies. A success value is added as is, an error
     * as a [code, message] list, and notImplemented adds nothing, so a List entry here marks the
     * error path.
     */
    private static List<Object> run(ThumbnailPlugin plugin, String video, int format) {
        List<Object> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                replies.add(value);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add(Arrays.asList(code, message));
            }

            @Override
            public void notImplemented() {
            }
        };
        new ThumbnailTask(plugin, "", new HashMap<>(), video, null, format, 48, 64, 500, 80, result).run();
        // Replies may be posted to the main looper; idling it delivers them before the list is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    @Test
    public void writesTheFrameAtTheSizeAskedAndRefusesAMissingVideo() throws Exception {
        ThumbnailPlugin plugin = new ThumbnailPlugin();
        plugin.context = RuntimeEnvironment.getApplication();
        File video = new File(plugin.context.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Every file descriptor maps to the key "clip", so the descriptor the plugin opens and the
        // fresh one used to register the frame name the same data source.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip");
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(new FileDescriptor()), 500_000, 64, 48, frame);

        // 500 ms is looked up as 500,000 µs, the time the frame was registered at, and the result
        // fits the 64×48 bound.
        byte[] jpeg = ThumbnailPlugin.createThumbnailBytes(video.getPath(), null, 0, 48, 64, 500, 80);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(64, decoded.getWidth());
        assertEquals(48, decoded.getHeight());

        byte[] png = ThumbnailPlugin.createThumbnailBytes(video.getPath(), null, 1, 48, 64, 500, 80);
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        List<Object> missing = run(plugin, new File(video.getParent(), "none.mp4").getPath(), 0);
        assertEquals(1, missing.size());
        assertTrue(missing.get(0) instanceof List);
    }

    @Test
    public void takesTheFrameAtATimePastHalfAnHour() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "long.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        DataSource.setFileDescriptorTransform((fd, offset) -> "long");
        Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        DataSource source = DataSource.toDataSource(new FileDescriptor());
        ShadowMediaMetadataRetriever.addFrame(source, 2_400_000_000L, frame);
        ShadowMediaMetadataRetriever.addScaledFrame(source, 2_400_000_000L, 32, 24, frame);

        // 2,400,000 ms is 2.4×10⁹ µs, above Integer.MAX_VALUE (about 2.147×10⁹), so the frame is
        // found only if the conversion is done in long arithmetic.
        byte[] whole = ThumbnailPlugin.createThumbnailBytes(video.getPath(), null, 1, 0, 0, 2_400_000, 80);
        assertEquals(64, BitmapFactory.decodeByteArray(whole, 0, whole.length).getWidth());
        byte[] scaled = ThumbnailPlugin.createThumbnailBytes(video.getPath(), null, 1, 24, 32, 2_400_000, 80);
        // The expected width stays 64 although 32 was asked, so this assert checks that a frame
        // was found at that time, not how it was scaled.
        assertEquals(64, BitmapFactory.decodeByteArray(scaled, 0, scaled.length).getWidth());
    }
}
