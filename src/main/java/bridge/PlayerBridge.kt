/*
 * Holds one PlayerStateHolder as a public Java field.
 */
package bridge

import androidx.media3.exoplayer.PlayerStateHolder

class PlayerBridge(@JvmField val holder: PlayerStateHolder)
