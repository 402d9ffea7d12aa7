/*
 * Answers every loudness codec update by returning the proposed codec values as given, so no
 * parameter is altered.
 */
package loudness

import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.os.Bundle

class LoudnessUpdateCallback(val owner: Any) : LoudnessCodecController.OnLoudnessCodecUpdateListener {
    override fun onLoudnessCodecUpdate(mediaCodec: MediaCodec, codecValues: Bundle): Bundle = codecValues
}
