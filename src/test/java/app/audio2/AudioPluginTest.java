/*
 * Checks that a call from Dart to AudioPlugin on one FlutterEngine is forwarded to every live
 * engine, and that a broadcast also produces one message per engine. DartExecutor.dartSide is a
 * static hook that decodes each outgoing message into toDart; tearDown resets it so it cannot leak
 * into other tests. Destroying both engines must leave ChannelHolder.manager null.
 */
package app.audio2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartCalls;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPluginTest {
    private final List<MethodCall> toDart = new ArrayList<>();

    @After
    public void tearDown() {
        DartExecutor.dartSide = null;
    }

    @Test
    public void configurationReachesEveryEngineAndNoisyAudioReachesDart() {
        Application app = RuntimeEnvironment.getApplication();
        DartExecutor.dartSide = (channel, message, reply) ->
                toDart.add(StandardMethodCodec.INSTANCE.decodeMethodCall(message));
        FlutterEngine first = new FlutterEngine(app);
        FlutterEngine second = new FlutterEngine(app);
        Map<String, Object> configuration = Collections.singletonMap("avAudioSessionMode", 3);

        // The call returns null to its caller but sends two messages to Dart, one per engine, each
        // carrying the same one-element configuration list.
        assertEquals(null, DartCalls.call(first, AudioPlugin.class, "", Collections.singletonList(configuration)));
        assertEquals(2, toDart.size());
        assertEquals(Collections.singletonList(configuration), toDart.get(0).arguments);
        assertEquals(Collections.singletonList(configuration), toDart.get(1).arguments);

        toDart.clear();
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // counting. Again one message goes to each engine, each with an empty argument list.
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, toDart.size());
        assertEquals(Collections.emptyList(), toDart.get(0).arguments);

        first.destroy();
        second.destroy();
        assertEquals(null, ChannelHolder.manager);
    }
}
