/*
 * Drives a permission request from the Dart side through a FlutterActivity's engine and checks the
 * reply. DartCalls.send posts a call on the channel found for ChannelDispatcher. The reply stays
 * pending until the activity receives onRequestPermissionsResult for request code 1001, then
 * carries true for granted or false for denied. A permission already granted to the application is
 * answered directly through DartCalls.call.
 */
package app.flutter.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartCalls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlutterPermissionsPluginTest {
    @Test
    public void requestAnswersWhetherThePermissionWasGranted() {
        // setup() takes the activity through create, start and resume before its Flutter engine is
        // queried.
        ActivityController<FlutterActivity> controller = Robolectric.buildActivity(FlutterActivity.class).setup();
        FlutterActivity activity = controller.get();
        int channel = DartCalls.index(activity.getFlutterEngine(), dispatch.ChannelDispatcher.class, 0);

        DartCalls granted = DartCalls.send(activity.getFlutterEngine(), channel, "", Manifest.permission.CAMERA);
        // There is no reply yet, because the answer waits for the permission result; Robolectric
        // records the request instead of showing a dialog.
        assertFalse(granted.replied);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The result reuses request code 1001 from the recorded request, and the reply is checked
        // only after this call.
        activity.onRequestPermissionsResult(1001, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(true, granted.reply.get());

        DartCalls denied = DartCalls.send(activity.getFlutterEngine(), channel, "", Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(1001, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(false, denied.reply.get());

        // Granting through the shadow application makes the permission already held, so this call
        // needs no result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(true, DartCalls.call(activity.getFlutterEngine(), dispatch.ChannelDispatcher.class, "",
                Manifest.permission.RECORD_AUDIO));
        // Destroying the controller takes the activity through its teardown.
        controller.destroy();
    }
}
