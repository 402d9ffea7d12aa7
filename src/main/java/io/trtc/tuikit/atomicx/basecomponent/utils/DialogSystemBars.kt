package io.trtc.tuikit.atomicx.basecomponent.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

@Composable
fun SetDialogSystemBarAppearance() {
    val view = LocalView.current
    SideEffect {
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window ?: return@SideEffect
        var context: Context? = view.context
        while (context is ContextWrapper && context !is Activity) {
            context = context.baseContext
        }
        val hostWindow = (context as? Activity)?.window ?: return@SideEffect
        val host = WindowCompat.getInsetsController(hostWindow, hostWindow.decorView)
        val dialog = WindowCompat.getInsetsController(dialogWindow, dialogWindow.decorView)
        dialog.isAppearanceLightStatusBars = host.isAppearanceLightStatusBars
        dialog.isAppearanceLightNavigationBars = host.isAppearanceLightNavigationBars
    }
}
