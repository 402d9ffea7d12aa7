package elnetia.overlay

/**
 * Value type with structural equality for a layer's left, top, width and rotation.
 */
data class NormalizedPlacement(
    val left: Float,
    val top: Float,
    val width: Float,
    val rotation: Float
)
