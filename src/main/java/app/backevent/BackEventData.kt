/*
 * Immutable record of one back-gesture event: its edge, progress, touch position and frame time.
 */
package app.backevent

class BackEventData(
    val swipeEdge: Int,
    val progress: Float,
    val touchX: Float,
    val touchY: Float,
    val frameTimeMillis: Long,
)
