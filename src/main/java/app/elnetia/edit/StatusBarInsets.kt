package app.elnetia.edit

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun applyStatusBarTopMargin(view: View, extraTop: Int) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val params = v.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            params.topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + extraTop
            v.layoutParams = params
        }
        insets
    }
}
