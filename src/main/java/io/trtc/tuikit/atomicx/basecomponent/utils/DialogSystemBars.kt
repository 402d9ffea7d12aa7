/*
 * Copies the hosting activity window's light status-bar and navigation-bar icon settings onto the
 * enclosing dialog window, so the dialog's bar icons match. The copy runs in a SideEffect after
 * every successful composition.
 */
package io.trtc.tuikit.atomicx.basecomponent.utils

import app.codec2.AbstractDecoder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

@Composable
fun SetDialogSystemBarAppearance() {
    val view = LocalView.current
    SideEffect {
        // The dialog window comes from the view's parent, so outside a dialog the effect returns
        // early; it also returns early when no activity is found.
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        val hostWindow = AbstractDecoder.findActivity(view.context)?.window ?: return@SideEffect
        val host = WindowCompat.getInsetsController(hostWindow, hostWindow.decorView)
        val dialog = WindowCompat.getInsetsController(dialogWindow, dialogWindow.decorView)
        dialog.isAppearanceLightStatusBars = host.isAppearanceLightStatusBars
        dialog.isAppearanceLightNavigationBars = host.isAppearanceLightNavigationBars
    }
}
