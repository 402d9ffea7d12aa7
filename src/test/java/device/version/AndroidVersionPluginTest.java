/*
 * Builds a FlutterEngine on the test application and calls the AndroidVersionPlugin channel
 * through DartCalls. One method name must answer Build.VERSION.RELEASE, and the name "other" must
 * answer the not-implemented marker. The engine is then destroyed.
 */
package device.version;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidVersionPluginTest {
    @Test
    public void repliesWithTheReleaseAndNothingElse() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // DartCalls.call looks for the first channel owned by an AndroidVersionPlugin, so building
        // the engine must already have registered the plugin.
        assertEquals(Build.VERSION.RELEASE, DartCalls.call(engine, AndroidVersionPlugin.class, "", null));
        assertEquals(DartCalls.NOT_IMPLEMENTED, DartCalls.call(engine, AndroidVersionPlugin.class, "other", null));
        engine.destroy();
    }
}
