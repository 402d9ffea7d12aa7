/*
 * Drawing styles: fill or stroke.
 */
package app.graphics.paint

enum class DrawStyle {
    FILL,
    STROKE
}
