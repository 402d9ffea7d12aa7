package app.record

import android.media.AudioRecord

class AudioSource(@JvmField val audioRecord: AudioRecord) {
    fun release() {
        audioRecord.release()
    }
}
