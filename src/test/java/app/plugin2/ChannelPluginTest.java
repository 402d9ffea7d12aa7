/*
 * Checks on one FlutterEngine that a Dart method call reaches the room engine, which records the
 * method name and arguments as JSON. It also checks the video view factory: it caches one view per
 * view id, answers a Dart call with that view's native address, and on dispose clears the address,
 * the view and the cache slot.
 */
package app.plugin2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.video.view.VideoPlatformView;
import app.video.view.VideoViewFactory;

import com.tencent.cloud.tuikit.engine.room.TUIRoomEngine;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartCalls;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelPluginTest {
    @Test
    public void engineCallsReachTheRoomEngineAndViewsAnswerTheirAddress() {
        Application app = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(app);

        DartCalls.call(engine, app.tint.MethodCallHandler.class, "", Collections.singletonMap("roomId", "r1"));
        List<String> calls = TUIRoomEngine.sharedInstance().getCalls();
        // The newest recorded call keys the argument map by the method name.
        assertEquals("{\"\":{\"roomId\":\"r1\"}}", calls.get(calls.size() - 1));

        // The factory is taken as the first one registered with the engine's platform views
        // controller.
        VideoViewFactory factory = (VideoViewFactory) engine.getPlatformViewsController().getFactories().get(0);
        VideoPlatformView view = (VideoPlatformView) factory.create(app, 7, null);
        // Asking again for id 7 must return the cached view, while id 8 gets a different one.
        assertSame(view, factory.create(app, 7, null));
        assertNotEquals(view, factory.create(app, 8, null));
        // The Dart call on the view class must answer with the live view's native address, which
        // is non-zero.
        Object address = DartCalls.call(engine, VideoPlatformView.class, "", null);
        assertEquals(view.nativeAddress, address);
        assertNotEquals(0L, address);

        // After dispose the address is reset to 0, the view is dropped and the factory no longer
        // holds id 7.
        view.dispose();
        assertEquals(0L, view.nativeAddress);
        assertNull(view.getView());
        assertNull(factory.views.get(7));
        engine.destroy();
    }
}
