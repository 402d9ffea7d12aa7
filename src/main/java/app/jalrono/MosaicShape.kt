/*
 * Mosaic shapes: free-form or rectangle.
 */
package app.jalrono

enum class MosaicShape {
    FREE,
    RECTANGLE
}
