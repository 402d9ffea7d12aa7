/*
 * Brush modes: pen or mosaic.
 */
package app.jalrono

enum class BrushMode {
    PEN,
    MOSAIC
}
