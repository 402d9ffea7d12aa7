// Stand-in for the TUIKit common permission screen (SDK): it keeps the state its settings dialog hands it.
package com.trtc.tuikit.common.permission;

import android.app.Activity;

import permissionui.PermissionState;

public class PermissionActivity extends Activity {
    public PermissionState state;

    public void a(PermissionState state) {
        this.state = state;
    }
}
