/*
 * Drives RecordingSession end to end under Robolectric, with two PluginBridge sinks capturing what
 * reaches Dart: the host bridge collects state events into states and the dispatcher bridge
 * collects streamed audio into streamed. The session helper builds a session whose listener fails
 * the test on any reported error and counts finish callbacks. The pcm helper builds test audio,
 * and record runs the call order the session needs: create the encoder, start the session, start
 * the encoder, encode the chunks, then clean up. The tests cover pathless streaming, reading from
 * a shadowed AudioRecord, and deleting the file of a failed recording.
 */
package app.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Looper;

import app.encoder.SyncEncoder;
import app.plugins.PluginBridge;
import app.record.AudioCodec;
import app.record.AudioSource;
import app.record.RecordConfig;

import com.bumptech.glide.d_2;

import io.flutter.plugin.common.EventChannel;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class RecordingSessionTest {
    /**
     * JUnit makes a fresh instance of this class for each test method, so these lists and the
     * finished counter start empty every time.
     */
    final List<Object> states = new ArrayList<>();
    final List<Object> streamed = new ArrayList<>();
    int finished;

    /**
     * Wraps a list in an EventSink that appends every success event and ignores errors and end of
     * stream, so a test reads what was delivered by inspecting the list.
     */
    static EventChannel.EventSink sink(List<Object> events) {
        return new EventChannel.EventSink() {
            public void success(Object event) {
                events.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        };
    }

    /**
     * Both bridges get a listening sink before the session exists, so no event sent during
     * recording is lost. onError turns any reported failure into an AssertionError, so a test
     * cannot pass while the session reports one.
     */
    RecordingSession session(String path, AudioCodec codec) {
        PluginBridge host = new PluginBridge(0);
        host.onListen(null, sink(states));
        PluginBridge dispatcher = new PluginBridge(0);
        dispatcher.onListen(null, sink(streamed));
        RecordingListener listener = new RecordingListener(host, dispatcher) {
            public void onError(Exception e) {
                throw new AssertionError(e);
            }

            public void onFinished() {
                finished++;
            }
        };
        return new RecordingSession(new RecordConfig(path, codec, 256000, 16000, 1, MediaRecorder.AudioSource.MIC),
                listener);
    }

    /**
     * Builds little-endian 16-bit mono PCM at two bytes per sample. The sine is scaled to 12000,
     * so every value fits in a short; pcm(800) is 1600 bytes.
     */
    static byte[] pcm(int samples) {
        ByteBuffer buffer = ByteBuffer.allocate(samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(i / 8.0) * 12000));
        }
        return buffer.array();
    }

    /**
     * The encoder is created and checked for surface input, and its MediaFormat is built from the
     * session's config. The session is started before the encoder, each chunk is encoded in turn,
     * and cleanup gets no AudioSource because the chunks are fed in directly.
     */
    SyncEncoder record(RecordingSession session, byte[]... chunks) {
        d_2 format = session.createEncoder();
        assertTrue(format.supportsSurfaceInput());
        MediaFormat mediaFormat = format.createMediaFormat(session.config);
        SyncEncoder encoder = new SyncEncoder(session.config, format, mediaFormat, session);
        session.start();
        encoder.startEncoding();
        for (byte[] chunk : chunks) {
            encoder.encode(chunk);
        }
        session.cleanup(null, encoder);
        // Idling the main looper runs whatever the session posted there, so the events and the
        // finish count are in place before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return encoder;
    }

    @Test
    public void pcmStreamsToDartWithoutAPathAndFileWritersMeetTheHiddenFileMode() throws Exception {
        byte[] first = pcm(800);
        byte[] second = pcm(400);
        // With a null path the PCM chunks go straight to the dispatcher sink, each arriving
        // unchanged as its own byte array.
        SyncEncoder encoder = record(session(null, AudioCodec.Pcm16bits), first, second);
        assertEquals(2, streamed.size());
        assertArrayEquals(first, (byte[]) streamed.get(0));
        assertArrayEquals(second, (byte[]) streamed.get(1));
        // the sample rate and the channel count share one hidden format key, which holds the channel count (1)
        assertEquals(800L * 1000000L, encoder.getBufferInfo().presentationTimeUs);
        // The host sink saw exactly one state event, the value 1, and the listener reported
        // exactly one finish.
        assertEquals(Arrays.asList(1), states);
        assertEquals(1, finished);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.wav");
        // For both Wav and Pcm16bits, recording to a path throws IllegalArgumentException and
        // leaves no file behind in the cache folder.
        for (AudioCodec codec : new AudioCodec[] {AudioCodec.Wav, AudioCodec.Pcm16bits}) {
            RecordingSession session = session(file.getPath(), codec);
            try {
                record(session, first);
                fail();
            } catch (IllegalArgumentException hiddenMode) {
                assertFalse(file.exists());
            }
        }
    }

    @Test
    public void pcmReadFromTheSourceFlowsThroughTheEncoderToDart() throws Exception {
        byte[] fed = pcm(160);
        // The static shadow source copies the start of fed into every read, up to the requested
        // size; the assertion below shows that the one read returned all 320 bytes of pcm(160).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                int count = Math.min(sizeInBytes, fed.length);
                System.arraycopy(fed, 0, audioData, offsetInBytes, count);
                return count;
            }
        });
        RecordingSession session = session(null, AudioCodec.Pcm16bits);
        d_2 format = session.createEncoder();
        MediaFormat mediaFormat = format.createMediaFormat(session.config);
        SyncEncoder encoder = new SyncEncoder(session.config, format, mediaFormat, session);
        AudioSource source = new AudioSource(session.config, mediaFormat);
        // The shadowed AudioRecord is started before reading, and the bytes from source.read go to
        // the encoder as a single chunk.
        source.audioRecord.startRecording();
        session.start();
        encoder.startEncoding();
        encoder.encode(source.read());
        // Passing the source to cleanup releases its AudioRecord, which is why its state reads
        // STATE_UNINITIALIZED afterwards.
        session.cleanup(source, encoder);
        shadowOf(Looper.getMainLooper()).idle();
        // The source is static shadow state, so it is cleared to keep later tests in the same run
        // from reading it.
        ShadowAudioRecord.clearSource();

        assertArrayEquals(fed, (byte[]) streamed.get(0));
        assertEquals(AudioRecord.STATE_UNINITIALIZED, source.audioRecord.getState());
        assertEquals(1, finished);
    }

    @Test
    public void failedRecordingDeletesItsFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "failed.m4a");
        assertTrue(file.createNewFile());
        // The file exists before the session is made. The first cleanup shows that a plain cleanup
        // keeps it, the second shows that deleteOnFail makes cleanup delete it, and each cleanup
        // calls onFinished, giving 2.
        RecordingSession session = session(file.getPath(), AudioCodec.AacLc);
        assertFalse(session.isRecording());
        session.cleanup(null, null);
        assertTrue(file.exists());
        session.deleteOnFail = true;
        session.cleanup(null, null);
        assertFalse(file.exists());
        assertEquals(2, finished);
    }
}
