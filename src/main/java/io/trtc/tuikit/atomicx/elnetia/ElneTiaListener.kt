package io.trtc.tuikit.atomicx.elnetia

interface ElneTiaListener {
    fun onCancel()
}
