/*
 * Callback that reports either a cancelled pick or a finished pick with its chosen media list.
 */
package io.trtc.tuikit.atomicx.elnetia

interface ElneTiaListener {
    fun onCancel()

    fun onCompleted(medias: List<AlbumMedia>)
}
