/*
 * Handles a click on a button of a dialog shown by PermissionActivity, with the branch chosen by
 * the which value fixed at construction. Both branches dismiss the dialog first and then report a
 * PermissionState to the activity through its a method. For which 0 it also tries to open a screen
 * through an intent whose data ends with the app's package name, then reports Requesting. Any
 * other value reports Denied.
 */
package permissionui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import apkmanager.stringen.v1.StringDecoder;

import com.trtc.tuikit.common.permission.PermissionActivity;

public final class SettingsClickListener implements View.OnClickListener {

    public final int which;
    public final PermissionActivity activity;
    public final Dialog dialog;

    public SettingsClickListener(PermissionActivity activity, AlertDialog dialog, int which) {
        this.which = which;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (which) {
            case 0:
                dialog.dismiss();
                final Intent intent = new Intent(StringDecoder.decodeString("").intern());
                intent.setData(Uri.parse(StringDecoder.decodeString("").intern() + activity.getPackageName()));
                // The intent is started from a non-activity-scoped flag set, so it runs in a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Starts the intent only when some activity resolves it, so startActivity cannot
                // fail for lack of a handler; otherwise it only logs an error.
                if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() <= 0) {
                    Log.e(StringDecoder.decodeString("").intern(), StringDecoder.decodeString("").intern());
                } else {
                    activity.startActivity(intent);
                }
                // Reached whether or not the screen was opened.
                activity.a(PermissionState.Requesting);

                break;
            default:
                dialog.dismiss();
                activity.a(PermissionState.Denied);
                break;
        }
    }
}
