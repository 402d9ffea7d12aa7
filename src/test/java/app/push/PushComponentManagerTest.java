/*
 * Checks the switching of the push vendor components against privacy consent. A freshly started
 * app has the component disabled. Consent alone leaves it disabled until updateComponents is
 * called with true. initPush returns false and disables the component again once consent is
 * withdrawn, even with a user id stored.
 */
package app.push;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.v4.media.session.b_2;

import com.pelsalio.chengxiang.im.x20260629.r098b133b5c7cd853.MoyuPushApplication;

import host.Console;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PushComponentManagerTest {

    // Every component and vendor marker name is hidden (""), so each device matches the first rule and all
    // components are the one ComponentName(package, "").
    @Test
    public void vendorComponentsAreEnabledOnlyWithConsent() throws Exception {
        // Starting the console with a discarded output stream builds the application, and the test
        // then only inspects package and preference state.
        Console console = new Console(new PrintStream(new ByteArrayOutputStream(), true));
        console.start();
        MoyuPushApplication app = (MoyuPushApplication) console.application();
        PackageManager packages = app.getPackageManager();
        ComponentName component = new ComponentName(app, "");
        // Before any consent is stored, the component must already be disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(component));

        b_2.preferences(app).edit().putBoolean(b_2.PRIVACY_AGREED, true).commit();
        // Consent is stored, but updateComponents with false must still leave the component
        // disabled; only the call with true enables it.
        PushComponentManager.INSTANCE.updateComponents(app, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(component));
        PushComponentManager.INSTANCE.updateComponents(app, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(component));

        // Consent goes back to false while a user id is written, so the user id alone must not
        // keep the component enabled.
        b_2.preferences(app).edit().putBoolean(b_2.PRIVACY_AGREED, false).putString(b_2.USER_ID, "user").commit();
        assertFalse(PushComponentManager.INSTANCE.initPush(app));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(component));
    }
}
