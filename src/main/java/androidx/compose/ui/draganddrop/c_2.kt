package androidx.compose.ui.draganddrop

import android.view.DragEvent

class c_2(@JvmField val a: DragEvent)
