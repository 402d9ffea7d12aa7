/*
 * Drives AudioRecorder directly against Robolectric's shadow MediaRecorder. The first test records
 * into an existing file, then pauses, resumes and cancels. It checks the recorder's flags, the
 * settings the shadow recorder received and the amplitude buffers, then idles the main looper to
 * collect the states sent through a PluginBridge sink. The second test prepares one recorder for
 * every AudioCodec in turn and checks the container, encoder and channel count picked for each.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import app.plugins.PluginBridge;
import app.record.AudioCodec;
import app.record.RecordConfig;

import io.flutter.plugin.common.EventChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    /**
     * Filled by the sink's success calls, while errors and end-of-stream are ignored.
     */
    final List<Object> events = new ArrayList<>();

    EventChannel.EventSink sink() {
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

    @Test
    public void recorderStatesReachTheStateStreamAndCancelDeletesTheFile() throws Exception {
        PluginBridge states = new PluginBridge(0);
        states.onListen(null, sink());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.m4a");
        // The file must exist beforehand so that its deletion by cancel can be seen.
        assertTrue(file.createNewFile());
        AudioRecorder recorder = new AudioRecorder(RuntimeEnvironment.getApplication(), states);

        recorder.prepare(new RecordConfig(file.getPath(), AudioCodec.AacLc, 128000, 44100, 2,
                MediaRecorder.AudioSource.MIC));
        assertTrue(recorder.isRecording());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, shadowOf(recorder.getRecorder()).getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowOf(recorder.getRecorder()).getAudioEncoder());
        assertEquals(44100, shadowOf(recorder.getRecorder()).getAudioSamplingRate());
        recorder.pause();
        assertTrue(recorder.isPrepared());
        recorder.resume();
        // isPrepared follows the paused state here: true after pause, false after resume.
        assertFalse(recorder.isPrepared());
        assertEquals(Arrays.asList(Double.NEGATIVE_INFINITY, -160.0), recorder.getBuffers());
        recorder.cancel();
        assertFalse(recorder.isRecording());
        assertFalse(file.exists());

        shadowOf(Looper.getMainLooper()).idle();
        // States reach the sink only once the main looper runs, so the bridge posts them there,
        // and four arrive for the four state changes above.
        assertEquals(Arrays.asList(1, 0, 1, 2), events);
    }

    @Test
    public void eachCodecPicksItsContainerAndEncoder() throws Exception {
        AudioRecorder recorder = new AudioRecorder(RuntimeEnvironment.getApplication(), new PluginBridge(0));
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take").getPath();
        // Rows are indexed by AudioCodec ordinal, so they must follow the enum's declaration
        // order, with exactly one row per codec.
        int[][] expected = {
                {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC},
                {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC_ELD},
                {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.HE_AAC},
                {MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.AMR_NB},
                {MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.AMR_WB},
                {MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC},
                {MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC},
                {MediaRecorder.OutputFormat.OGG, MediaRecorder.AudioEncoder.OPUS},
                {MediaRecorder.OutputFormat.DEFAULT, MediaRecorder.AudioEncoder.AAC},
        };
        for (AudioCodec codec : AudioCodec.values()) {
            // The same recorder is prepared again for each codec, each time asking for 5 channels.
            recorder.prepare(new RecordConfig(path, codec, 64000, 16000, 5, MediaRecorder.AudioSource.MIC));
            assertEquals(codec.name(), expected[codec.ordinal()][0], shadowOf(recorder.getRecorder()).getOutputFormat());
            assertEquals(codec.name(), expected[codec.ordinal()][1], shadowOf(recorder.getRecorder()).getAudioEncoder());
            // Each codec reports 2 channels, although 5 were asked for.
            assertEquals(2, shadowOf(recorder.getRecorder()).getAudioChannels());
        }
        recorder.dispose();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
