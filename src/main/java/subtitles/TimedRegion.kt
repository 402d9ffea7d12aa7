/*
 * Immutable set of nine region layout values: position, line with its type and anchor, width,
 * height, text size with its type, and vertical type.
 */
package subtitles

class TimedRegion(
    @JvmField val position: Float,
    @JvmField val line: Float,
    @JvmField val lineType: Int,
    @JvmField val lineAnchor: Int,
    @JvmField val width: Float,
    @JvmField val height: Float,
    @JvmField val textSizeType: Int,
    @JvmField val textSize: Float,
    @JvmField val verticalType: Int,
)
