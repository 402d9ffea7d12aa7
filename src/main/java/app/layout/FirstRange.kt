/*
 * Exposes a density and a font scale.
 */
package app.layout

interface FirstRange {
    val density: Float

    val fontScale: Float
}
