/*
 * Checks the push manager singleton in four areas. These are finding a system push service package
 * and forwarding requests as started service intents under a rate limit. They also cover turning
 * binder transactions into permission callbacks and handing a bound service the intent's extras
 * before unbinding. The manager and its static fields live across tests, so start resets them and
 * installs a result callback that records answers as text.
 */
package app.push2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.INotificationPermissionCallback;

import host.Console;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    Application app;
    /**
     * This is the shared singleton instance, so its state carries from test to test unless it is
     * reset.
     */
    PushManager manager = PushInstanceHolder.INSTANCE;
    List<String> answers = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Console console = new Console(new PrintStream(new ByteArrayOutputStream(), true));
        console.start();
        app = console.application();
        // Clearing the service package, the found flag, the context and the rate limits makes each
        // test start as if no lookup or request had run.
        PushManager.servicePackage = null;
        PushManager.systemServiceFound = false;
        manager.context = null;
        manager.rateLimits.clear();
        manager.resultCallback = new ICallBackResultService() {
            @Override
            public void onError(int code, String message, String packageName, String data) {
                answers.add("error " + code + " " + packageName);
            }

            @Override
            public void onUnRegister(int code, String packageName, String data) {
                answers.add("unregister " + code + " " + packageName);
            }
        };
    }

    @Test
    public void initFindsTheSystemPushService() {
        // With no system package installed, init must not find the service.
        manager.init(app);
        assertFalse(PushManager.systemServiceFound);

        // A package named after the servicePackage value left by init is installed with
        // FLAG_SYSTEM; servicePackage is then cleared so getServiceAction searches again and now
        // finds it.
        PackageInfo service = new PackageInfo();
        service.packageName = PushManager.servicePackage;
        service.applicationInfo = new ApplicationInfo();
        service.applicationInfo.packageName = service.packageName;
        service.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(service);
        PushManager.servicePackage = null;
        PushManager.getServiceAction(app);
        assertTrue(PushManager.systemServiceFound);
        manager.init(app);
        assertEquals(app, manager.context);
    }

    @Test
    public void requestsStartTheServiceAndAreLimitedToTwoPerSecond() throws Exception {
        // Before init there is no context, so unregister answers with code -2 and a null package.
        manager.unregister(new JSONObject());
        assertEquals("unregister -2 null", answers.remove(0));

        manager.init(app);
        // Six requests go out, three unregister and three dispatchCode 12291; five of them must
        // start the service with the looked-up action and package, and the only answer is one
        // error -2 carrying the app's package.
        for (int i = 0; i < 3; i++) {
            manager.unregister(new JSONObject().put("", "data"));
            manager.dispatchCode(12291, null);
        }
        int started = 0;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            assertEquals(PushManager.getServiceAction(app), intent.getAction());
            assertEquals(PushManager.servicePackage, intent.getPackage());
            started++;
        }
        assertEquals(5, started);
        assertEquals(List.of("error -2 " + app.getPackageName()), answers);
    }

    @Test
    public void permissionAnswerReachesTheCallbackOnce() throws Exception {
        // The stub is the Binder that answers permission requests; code 1 reports success and code
        // 2 reports failure with a code and a message.
        NotificationPermissionStub stub = manager.permissionStub;
        stub.callback = new INotificationPermissionCallback() {
            @Override
            public void onSuccess() {
                answers.add("success");
            }

            @Override
            public void onFail(int code, String message) {
                answers.add("fail " + code + " " + message);
            }
        };
        INotificationPermissionCallback callback = stub.callback;
        // The second success adds nothing because the callback is cleared after the first answer;
        // it is restored before the failure, after which it must be null again.
        transact(stub, 1, null);
        transact(stub, 1, null);
        stub.callback = callback;
        transact(stub, 2, "denied");
        assertEquals(List.of("success", "fail 7 denied"), answers);
        assertNull(stub.callback);
    }

    /**
     * The request parcel carries the interface token and, for a failure, the code 7 and the
     * message; readException rethrows any exception the stub wrote into the reply.
     */
    private static void transact(Binder stub, int code, String message) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("");
        if (message != null) {
            data.writeInt(7);
            data.writeString(message);
        }
        assertTrue(stub.transact(code, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
    }

    @Test
    public void boundServiceReceivesTheIntentExtrasAndIsUnbound() throws Exception {
        manager.init(app);
        List<Bundle> received = new ArrayList<>();
        // The fake service checks the token, skips the int written ahead of the Bundle, keeps the
        // Bundle and writes a clean reply.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("");
                data.readInt();
                received.add(Bundle.CREATOR.createFromParcel(data));
                reply.writeNoException();
                return true;
            }
        };
        Intent intent = new Intent("bind").setPackage("push.service").putExtra("token", "t1");
        ComponentName name = new ComponentName("push.service", "Service");
        // Registering the binder for this intent lets bindService connect to it in the test.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
        ServiceBindingConnection connection = new ServiceBindingConnection(manager, intent);
        app.bindService(intent, connection, 0);
        // Idling the main looper delivers the connection, which must pass on the "token" extra and
        // then unbind itself.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("t1", received.get(0).getString("token"));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }
}
