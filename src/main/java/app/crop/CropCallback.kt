/*
 * Callback told when a crop session ends, with a possibly null change.
 */
package app.crop

interface CropCallback {
    fun onCropSessionFinished(change: RectPair?)
}
