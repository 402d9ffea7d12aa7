/*
 * Drives the camera motion renderer with a scripted sample stream. It checks that samples reach
 * the listener registered through handleMessage as a time and an array of rotation floats, and
 * that the renderer reports ended once it renders past the final stream. A single render call
 * consumes the whole stream, so the listener lists can be checked right after it.
 */
package app.motion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.util.Clock;
import androidx.media3.decoder.DecoderInputBuffer;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.RendererConfiguration;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.SampleStream;
import androidx.media3.exoplayer.video.spherical.CameraMotionListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraMotionRendererTest {
    /**
     * Serves the given times and sizes in order. Each buffer holds a zero int followed by floats,
     * and once every sample has been read each later call returns an end-of-stream buffer.
     */
    static final class Samples implements SampleStream {
        final long[] times;
        final int[] sizes;
        int next;

        Samples(long[] times, int[] sizes) {
            this.times = times;
            this.sizes = sizes;
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void maybeThrowError() {
        }

        @Override
        public int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags) {
            if (next == times.length) {
                buffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                return C.RESULT_BUFFER_READ;
            }
            buffer.ensureSpaceForWrite(sizes[next]);
            // Little-endian order is set on the buffer before writing, so the renderer reads the
            // floats in that byte order.
            ByteBuffer data = buffer.data.order(ByteOrder.LITTLE_ENDIAN);
            data.putInt(0);
            // The value is next plus a half-step per float; for the 16-byte sample at index 2, i
            // is 4, 8 and 12, so i/4 is 1, 2 and 3 and the floats are 2.5, 3 and 3.5.
            for (int i = 4; i < sizes[next]; i += 4) {
                data.putFloat(next + i / 4 * 0.5f);
            }
            // Post-increment moves to the next sample only after this one's time is stamped.
            buffer.timeUs = times[next++];
            return C.RESULT_BUFFER_READ;
        }

        @Override
        public int skipData(long positionUs) {
            return 0;
        }
    }

    @Test
    public void cameraMotionSampleGivesRotationToListener() throws Exception {
        CameraMotionRenderer renderer = new CameraMotionRenderer();
        ArrayList<Long> times = new ArrayList<>();
        ArrayList<float[]> rotations = new ArrayList<>();
        // Message type 8 hands the listener to the renderer, and the lists collect every time and
        // rotation it reports.
        renderer.handleMessage(8, new CameraMotionListener() {
            @Override
            public void onCameraMotion(long timeUs, float[] rotation) {
                times.add(timeUs);
                rotations.add(rotation);
            }

            @Override
            public void onCameraMotionReset() {
            }
        });
        renderer.init(0, PlayerId.UNSET, Clock.DEFAULT);
        Format format = new Format.Builder().build();
        // Masking with 7 keeps the format-support bits, and a Format built with nothing set must
        // score 0 there.
        assertEquals(0, renderer.supportsFormat(format) & 7);
        renderer.enable(RendererConfiguration.DEFAULT, new Format[] {format},
                new Samples(new long[] {0, 20000, 40000}, new int[] {16, 12, 16}),
                0, false, true, 0, 1000, new MediaSource.MediaPeriodId(new Object()));
        // Marking the stream final lets the renderer end once the end-of-stream buffer arrives.
        renderer.setCurrentStreamFinal();
        renderer.render(0, 0);
        // The 12-byte sample at 20000 is not reported, so only the samples at 0 and 40000 arrive,
        // and the second carries 2.5, 3 and 3.5.
        assertEquals(2, times.size());
        assertEquals(0L, (long) times.get(0));
        assertEquals(40000L, (long) times.get(1));
        assertArrayEquals(new float[] {2.5f, 3f, 3.5f}, rotations.get(1), 0f);
        // Rendering at 200000, past the last sample, must leave the renderer ended.
        renderer.render(200000, 0);
        assertTrue(renderer.isEnded());
    }
}
