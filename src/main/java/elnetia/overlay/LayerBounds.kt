/*
 * Holds a layer's center, scale and rotation. As a data class it gets equals, copy and componentN
 * built from these four fields.
 */
package elnetia.overlay

data class LayerBounds(
    val centerX: Float,
    val centerY: Float,
    val scale: Float,
    val rotation: Float
)
