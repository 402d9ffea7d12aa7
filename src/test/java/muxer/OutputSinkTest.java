/*
 * Checks two OutputSink constructors. A sink built from a null string starts paused, and its
 * extractBytes copies exactly info.size bytes starting at info.offset. A sink built from a
 * PluginBridge and a key event is not paused.
 */
package muxer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.view.KeyEvent;

import app.plugins.PluginBridge;

import io.flutter.embedding.android.KeyboardManager;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutputSinkTest {
    @Test
    public void streamedBytesAreTheSampleAtItsOffset() throws Exception {
        OutputSink sink = new OutputSink((String) null);
        assertTrue(sink.isPaused());
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // An offset of 2 and a size of 3 over bytes 1 to 6 select indexes 2 to 4, which gives 3,
        // 4, 5.
        info.set(2, 3, 0, 0);
        assertArrayEquals(new byte[] {3, 4, 5}, sink.extractBytes(ByteBuffer.wrap(new byte[] {1, 2, 3, 4, 5, 6}), info));
    }

    @Test
    public void aKeyEventResultSinkIsNotPaused() {
        PluginBridge bridge = new PluginBridge(new KeyboardManager.Responder[0], null, null);
        assertFalse(new OutputSink(bridge, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)).isPaused());
    }
}
