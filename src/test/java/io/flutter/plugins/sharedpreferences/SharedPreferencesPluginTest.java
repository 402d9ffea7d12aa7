/*
 * Starts the app's Console, finds the first channel owned by a MessagesAsync class, and sends
 * encoded argument lists to that channel and the ones after it. Values written through the
 * channels are checked with b_2's own accessors, and values read through them are checked against
 * what was stored. Each offset from setBool picks a channel, so the test depends on these channels
 * being registered one after another in a fixed order.
 */
package io.flutter.plugins.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.session.b_2;

import app.support.PluginHelpers;

import host.Console;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.PrintStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesPluginTest {
    /**
     * Assigned at the start of the test; send reaches the engine through it.
     */
    Console console;
    /**
     * Index of the first MessagesAsync channel. The search loop advances it from 0, and it is the
     * base for every offset in send.
     */
    int setBool;

    /**
     * Wraps the arguments in a list, encodes it with the plugin's codec and dispatches it to
     * setBool plus offset. The reply is read right after dispatch, so it is null if the channel
     * answers later.
     */
    Object send(int offset, Object... arguments) {
        AtomicReference<Object> reply = new AtomicReference<>();
        ByteBuffer message = MessagesAsync.Codec.INSTANCE.encodeMessage(Arrays.asList(arguments));
        console.engine().getDartExecutor().dispatch(setBool + offset, message,
                envelope -> reply.set(MessagesAsync.Codec.INSTANCE.decodeMessage(envelope)));
        return reply.get();
    }

    @Test
    public void dartPreferencesReachTheAppsDefaultPreferences() throws Exception {
        console = new Console(new PrintStream(new ByteArrayOutputStream(), true));
        console.start();
        List<DartExecutor.Channel> channels = console.engine().getDartExecutor().getChannels();
        // Matches any owner whose class name starts with MessagesAsync's, nested classes included.
        // If no channel matches, the loop runs past the list and List.get throws.
        while (!channels.get(setBool).owner.getClass().getName().startsWith(MessagesAsync.class.getName())) {
            setBool++;
        }
        SharedPreferencesPigeonOptions options = new SharedPreferencesPigeonOptions(null);

        // A successful call with no result comes back as a one-element list holding null.
        assertEquals(Collections.singletonList(null), send(0, b_2.PRIVACY_AGREED, true, options));
        assertEquals(Collections.singletonList(null), send(1, b_2.USER_ID, "user", options));
        assertTrue(b_2.d(console.application()));
        assertEquals("user", b_2.b(console.application()));
        // Offset 7 reads the flag that offset 0 wrote, and the reply wraps the stored true.
        assertEquals(Collections.singletonList(true), send(7, b_2.PRIVACY_AGREED, options));
        // A missing key answers a null result, not an error.
        assertEquals(Collections.singletonList(null), send(6, "missing", options));
        assertEquals(Collections.singletonList(Arrays.asList(b_2.USER_ID)),
                send(14, Collections.singletonList(b_2.USER_ID), options));
        assertEquals(Collections.singletonList(Collections.singletonMap(b_2.USER_ID, "user")),
                send(13, Collections.singletonList(b_2.USER_ID), options));
        // a list is stored behind a hidden prefix, and the reader refuses what starts with the hidden prefix
        assertEquals(Collections.singletonList(null), send(5, "list", Arrays.asList("a", "b"), options));
        // The read through offset 10 gives null, so the stored value is checked instead by
        // decoding the raw string with PluginHelpers(5).
        assertEquals(Collections.singletonList(null), send(10, "list", options));
        String stored = b_2.preferences(console.application()).getString("list", null);
        assertEquals(Arrays.asList("a", "b"), new PluginHelpers(5).decode(stored));
    }
}
