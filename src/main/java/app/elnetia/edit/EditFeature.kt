/*
 * Editing modes: idle, plus crop, graffiti, mosaic and text.
 */
package app.elnetia.edit

enum class EditFeature {
    IDLE,
    CROP,
    GRAFFITI,
    MOSAIC,
    TEXT
}
