package app.canvas

import android.graphics.Canvas

class FocusChangeListener(@JvmField val canvas: Canvas) : ConfigValue
