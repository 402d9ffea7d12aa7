/*
 * Robolectric tests for the permission flow. One drives SettingsClickListener against a live
 * PermissionActivity and checks the dialog, the started intent and the activity's state. The other
 * round-trips a PermissionRequest through two Parcels.
 */
package permissionui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;

import com.trtc.tuikit.common.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsClickListenerTest {
    @Test
    public void settingsButtonOpensTheAppSettingsAndTheOtherDenies() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        Intent settings = new Intent("").setData(Uri.parse(activity.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "Settings";
        // Gives Robolectric's package manager an activity that resolves an intent whose data is
        // the package name; with no entry it resolves nothing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(settings, info);

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // Choice 0 is the settings button: it must dismiss the dialog, start an intent whose data
        // is the package name, and leave the activity Requesting. The null view is not read.
        new SettingsClickListener(activity, dialog, 0).onClick(null);
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageName(), started.getData().toString());
        assertEquals(PermissionState.Requesting, activity.state);

        // Choice 1 on the same, already dismissed dialog marks the permission Denied.
        new SettingsClickListener(activity, dialog, 1).onClick(null);
        assertEquals(PermissionState.Denied, activity.state);
    }

    @Test
    public void requestSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeStringArray(new String[] {"android.permission.CAMERA"});
        parcel.writeString("title");
        parcel.writeString("description");
        parcel.writeString("tag");
        parcel.writeInt(7);
        // Rewinds to the start so createFromParcel reads the fields in the order written:
        // permissions, title, description, tag, request code.
        parcel.setDataPosition(0);
        PermissionRequest request = PermissionRequest.CREATOR.createFromParcel(parcel);
        Parcel copy = Parcel.obtain();
        request.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        PermissionRequest again = PermissionRequest.CREATOR.createFromParcel(copy);
        assertArrayEquals(new String[] {"android.permission.CAMERA"}, again.permissions);
        assertEquals("description", again.description);
        assertEquals(7, again.requestCode);
        // toString is pinned exactly: the bracketed permission list, then title, description and
        // tag with no separators, then a closing brace.
        assertEquals("[android.permission.CAMERA]titledescriptiontag}", again.toString());
    }
}
