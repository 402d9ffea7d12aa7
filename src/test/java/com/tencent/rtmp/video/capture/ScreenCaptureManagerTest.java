/*
 * Drives the screen capture manager through its consent flow under Robolectric. A start task
 * launches an assistant activity, the activity asks for projection consent, and the test feeds
 * back a result. Work runs on the manager's task runner, so each step goes through executeAndWait,
 * and an empty task afterwards waits for the handling of the result. A listener logs start, error
 * and display events as strings for the tests to compare.
 */
package com.tencent.rtmp.video.capture;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IInterface;
import android.view.Surface;

import org.robolectric.RuntimeEnvironment;

import com.tencent.rtmp.video.ScreenCaptureService;
import com.tencent.rtmp.video.TXScreenCapture;
import com.tencent.rtmp.video.VirtualDisplayListener;
import com.tencent.rtmp.video.VirtualDisplayWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenCaptureManagerTest {
    private final List<String> events = new ArrayList<>();
    private final VirtualDisplayListener listener = new VirtualDisplayListener() {
        @Override
        public void onStartFinish(boolean success, boolean permissionDenied) {
            events.add("start " + success);
        }

        @Override
        public void onCaptureError() {
            events.add("error");
        }

        @Override
        public void onVirtualDisplayCreate(VirtualDisplayWrapper wrapper) {
            // Logs the width of the created display, so the log shows whether the requested 320
            // was used.
            events.add("display " + wrapper.getDisplay().getDisplay().getWidth());
        }
    };

    /**
     * Runs the start task, builds the activity from the intent it launched, answers that
     * activity's consent request with the given result and data, and waits for the runner to
     * handle the answer.
     */
    private TXScreenCapture.TXScreenCaptureAssistantActivity startAndAnswer(ScreenCaptureManager manager,
            Surface surface, int result, Intent data) {
        // Requests a 320x240 display; executeAndWait blocks until the task has run, so the
        // activity launch is already recorded.
        manager.taskRunner.executeAndWait(StartDisplayTask.create(manager, surface, 320, 240, null, listener));
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedActivity();
        TXScreenCapture.TXScreenCaptureAssistantActivity activity = Robolectric
                .buildActivity(TXScreenCapture.TXScreenCaptureAssistantActivity.class, started).setup().get();
        // The manager holds the created assistant activity in a reference.
        assertSame(activity, manager.activity.get());
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(consent.intent, result, data);
        // Waiting on an empty task lets work queued before it finish before the caller's asserts
        // run.
        manager.taskRunner.executeAndWait(() -> { });
        return activity;
    }

    @Test
    public void refusedConsentFailsTheRequest() {
        ScreenCaptureManager manager = TXScreenCapture.getCaptureManager();
        startAndAnswer(manager, new Surface(new SurfaceTexture(1)), Activity.RESULT_CANCELED, null);
        // A cancelled result reports start false and leaves the manager with no projection.
        assertEquals(List.of("start false"), events);
        assertNull(manager.projection);
    }

    @Test
    public void grantedConsentMakesADisplayPerSurfaceAndStopsAtTheEnd() {
        ScreenCaptureManager manager = TXScreenCapture.getCaptureManager();
        Binder token = new Binder();
        // The proxy answers each projection method by its return type: true for boolean, 0 for
        // int, the token for IBinder, and null otherwise.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.TRUE : type == int.class ? 0
                            : type == android.os.IBinder.class ? token : null;
                });
        // Attaching the proxy to the token makes the binder resolve locally to that proxy when the
        // token is read back from the intent.
        token.attachInterface(projection, IMediaProjection.class.getName());
        Intent data = new Intent();
        // The token is put under the extra from which the platform's projection manager reads the
        // projection.
        data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", (android.os.IBinder) token);
        Surface surface = new Surface(new SurfaceTexture(1));
        startAndAnswer(manager, surface, Activity.RESULT_OK, data);
        // The display is created before start true is reported, so the display event comes first.
        assertEquals(List.of("display 320", "start true"), events);
        Application app = RuntimeEnvironment.getApplication();
        // A granted start also launches the capture service; releasing the surface then stops the
        // service and drops the projection.
        assertEquals(ScreenCaptureService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        manager.taskRunner.executeAndWait(ReleaseDisplayTask.create(manager, surface));
        assertNull(manager.projection);
        assertEquals(ScreenCaptureService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
