/*
 * Checks that once PushInstanceHolder.INSTANCE is initialised with the application, the
 * preferences exposed by AppStorage.state are the app's own private SharedPreferences. A value
 * written and committed through AppStorage must be readable straight from the Context under the
 * same name.
 */
package app.storage;

import android.app.Application;
import android.content.Context;

import app.push2.PushInstanceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppStorageTest {

    @Test
    public void pushPreferencesAreTheAppsOwnOnceThePushClientHasItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        PushInstanceHolder.INSTANCE.init(app);
        AppStorage.state.getPreferences().edit().putString("token", "stored").commit();
        assertEquals("stored", app.getSharedPreferences("", Context.MODE_PRIVATE).getString("token", null));
    }
}
