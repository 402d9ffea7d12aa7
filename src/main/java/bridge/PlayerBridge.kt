package bridge

import androidx.media3.exoplayer.y_2

class PlayerBridge(@JvmField val holder: y_2)
