/*
 * Checks the notification sorter that caps how many notifications stay in the tray. Tests post
 * notifications straight to the NotificationManager and then call sortNotifications with a push
 * builder whose auto-delete value varies. A callback records whether each new notification may be
 * shown. SDK_INT is set by reflection to take the branch below Android 11.
 */
package app.push.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;

import app.push2.PushInstanceHolder;

import com.heytap.msp.push.notification.PushNotification;

import host.Console;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationSorterTest {
    NotificationManager manager;
    /**
     * Each show flag passed to the sorter's callback is appended here in call order.
     */
    List<Boolean> shown = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Console console = new Console(new PrintStream(new ByteArrayOutputStream(), true));
        console.start();
        Application app = console.application();
        manager = app.getSystemService(NotificationManager.class);
        // The service name the sorter asks for is hidden (""): this context answers it as the real name would.
        PushInstanceHolder.INSTANCE.context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return name.isEmpty() ? manager : super.getSystemService(name);
            }
        };
    }

    /**
     * post fills the tray directly, without the sorter, so each test can set up a known set of
     * active notifications.
     */
    private void post(int id, Bundle extras) {
        Context context = PushInstanceHolder.INSTANCE.context;
        manager.notify(id, new Notification.Builder(context, "").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setExtras(extras).build());
    }

    /**
     * sort passes an auto-delete value into the builder along with importance 5 and an icon, then
     * records the callback's show flag.
     */
    private void sort(int autoDelete) {
        PushNotification.Builder builder = new PushNotification.Builder().setAutoDelete(autoDelete)
                .setImportantLevel(5).setIconRes(android.R.drawable.ic_dialog_info);
        SorterHolder.sorter.sortNotifications(builder, (show, built, canceled) -> shown.add(show));
    }

    // The sorter works below Android 11 (R); from R on it shows each notification as it is.
    @Test
    public void keepsAtMostThreeNotificationsBelowAndroid11() {
        for (int id = 1; id <= 3; id++) {
            post(id, new Bundle());
        }
        // At the default SDK the sorter leaves the three posted notifications alone.
        sort(1);
        assertEquals(3, manager.getActiveNotifications().length);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        // Below Android 11, with three active, the sorter cancels one to make room, so two remain
        // and the new notification may be shown.
        sort(1);
        assertEquals(List.of(true, true), shown);
        assertEquals(2, manager.getActiveNotifications().length);
    }

    @Test
    public void bundlesStickyNotificationsAndRefusesOthersWhenFull() {
        Bundle sticky = new Bundle();
        // The same -1 extra goes on all three posts, so the tray is full of notifications the test
        // treats as sticky.
        sticky.putInt("", -1);
        for (int id = 1; id <= 3; id++) {
            post(id, sticky);
        }
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        // With the tray full of sticky notifications, a request with auto-delete 1 is refused and
        // one with -1 is accepted; the sorter also posts a summary under id 4096, making 3 + 1 = 4
        // active.
        sort(1);
        sort(-1);
        assertEquals(List.of(false, true), shown);
        Notification summary = shadowOf(manager).getNotification(4096);
        assertNotNull(summary);
        assertEquals(4, manager.getActiveNotifications().length);
    }
}
