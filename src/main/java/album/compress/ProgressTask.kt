/*
 * Forwards one encoded sample to the muxer's handler thread and, when kind is nonzero, also
 * reports compression progress to the main thread at a limited rate. Both branches post the same
 * DispatchRunnable with code 11. Only the nonzero branch reads durationUs, lastProgressTime and
 * callback from the shared Transcoder.
 */
package album.compress

import android.os.SystemClock
import android.util.Log
import app.bridge.DispatchRunnable
import apkmanager.stringen.v1.StringDecoder as H4951928d
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener

class ProgressTask(val state: EncodedSample, val transcoder: Transcoder, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val sample = state
            if (sample.keyFrame) {
                Log.i(
                    H4951928d._se_v1("").intern(),
                    H4951928d._se_v1("").intern()
                )
            }
            transcoder.muxer.handler?.post(DispatchRunnable(11, transcoder.muxer, sample))
        } else {
            val t = transcoder
            val final = t.lastProgressTime
            val sample = state
            val isKeyframe = sample.keyFrame
            if (isKeyframe) {
                Log.i(
                    H4951928d._se_v1("").intern(),
                    H4951928d._se_v1("").intern()
                )
            }
            val muxer = t.muxer
            muxer.handler?.post(DispatchRunnable(11, muxer, sample))
            val total = t.durationUs
            // Keyframe samples are still posted to the muxer but never drive progress. A zero
            // duration also skips progress, which avoids dividing by zero.
            if (total > 0 && !isKeyframe) {
                val progress = sample.timestampUs.toFloat() / total
                // Worked example: timestamp 500 against total 1000 gives 0.5, scaled to 0.495,
                // then rendered as 0.495 * 0.99 + 0.01 = 0.49005. Both clamps keep the value at or
                // below 0.99, the same figure finish(true) posts.
                val normalized = (progress * 0.99F).coerceIn(0.0f, 0.99F)
                val now = SystemClock.elapsedRealtime()
                // Report progress at most every 100 ms
                if (now - final.get() >= 100) {
                    final.set(now)
                    val g = t.callback
                    if (g != null) {
                        val rendered = normalized * 0.99F + 0.01F
                        val clamped = if (rendered > 0.99F) 0.99F else rendered
                        VideoMediaProcessor.mainHandler.post(ProgressNotifier(
                            g.listener as ElneTiaMediaProcessListener, g.media as AlbumMediaModel, clamped))
                    }
                }
            }
        }
    }
}
