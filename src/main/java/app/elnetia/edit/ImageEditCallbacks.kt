/*
 * Click callbacks for the four editing tools and for confirming.
 */
package app.elnetia.edit

interface ImageEditCallbacks {
    fun onCropClicked()

    fun onGraffitiClicked()

    fun onMosaicClicked()

    fun onTextClicked()

    fun onConfirmClicked()
}
