/*
 * Shows caller content in a Compose Dialog that spans the full screen width by default and
 * inherits the secure flag policy. Inside the dialog it reaches the platform window, applies a
 * window animation style, and keeps the dim behind the dialog equal to a float animated toward
 * 0.32. It then applies the system bar appearance and draws the content.
 */
package io.trtc.tuikit.atomicx.basecomponent.basiccontrols

import android.view.WindowManager
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.compose.ui.window.SecureFlagPolicy
import io.trtc.tuikit.atomicx.R
import io.trtc.tuikit.atomicx.basecomponent.utils.SetDialogSystemBarAppearance

/**
 * Full-screen dialog with window animations and an animated 32% dim behind it.
 */
@Composable
fun FullScreenDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(
        securePolicy = SecureFlagPolicy.Inherit,
        usePlatformDefaultWidth = false,
    ),
    content: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        val view = LocalView.current
        // The dialog content's host view is expected to provide the platform window; if it does
        // not, window is null and every window step below is skipped.
        val dialogWindow = (view.parent as? DialogWindowProvider)?.window

        dialogWindow?.setWindowAnimations(R.style.BaseComponent_FullScreenDialog_Animation)
        val dimAmount by animateFloatAsState(targetValue = 0.32f, animationSpec = tween())
        SideEffect {
            dialogWindow?.let { window ->
                // Skip the window update when the dim is already at the animated value
                if (window.attributes.dimAmount == dimAmount) return@SideEffect
                // The dim amount has no visible effect unless FLAG_DIM_BEHIND is set on the
                // window.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val layoutParams = window.attributes
                layoutParams.dimAmount = dimAmount
                // Writing the attributes back is what applies the change; editing the returned
                // LayoutParams alone does not update the window.
                window.attributes = layoutParams
            }
        }
        SetDialogSystemBarAppearance()
        content()
    }
}
