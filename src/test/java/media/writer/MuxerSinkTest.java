/*
 * Checks that MuxerSink drops a sample written before start, refuses new tracks with -1 once
 * started, and writes samples while started. The same 64-byte AAC sample is written before and
 * after start. After release, stopped is set and the file holds exactly 64 bytes.
 */
package media.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MuxerSinkTest {
    @Test
    public void samplesReachTheMuxedFileOnlyWhileStarted() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.m4a");
        MuxerSink sink = new MuxerSink(file.getPath(), true, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        int track = sink.addTrack(format);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Describes one sample of 64 bytes at offset 0, with time 0 and no flags.
        info.set(0, 64, 0, 0);
        sink.writeSample(info, ByteBuffer.allocate(64), track);
        sink.start();
        assertEquals(-1, sink.addTrack(format));
        sink.writeSample(info, ByteBuffer.allocate(64), track);
        sink.release();
        assertTrue(sink.stopped);
        // A length of 64 matches one sample, which shows the write made before start left nothing
        // in the file.
        assertEquals(64, file.length());
    }
}
