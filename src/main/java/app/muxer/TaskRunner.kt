/*
 * For kind 0, clears outputMimeType and starts the codecs. On any throwable it logs and releases
 * the codecs. Every other kind calls pump.
 */
package app.muxer

import android.util.Log

import apkmanager.stringen.v1.StringDecoder

class TaskRunner(val target: AudioTranscoder, val kind: Int): Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 -> try
            {
                target.outputMimeType = null
                target.startCodecs()
            } catch (e: Throwable)
            {
                // After a failure, outputMimeType holds the error message, or a fallback text when
                // the message is null.
                target.outputMimeType = (e.message ?: StringDecoder._se_v1("").intern())
                val msg = StringDecoder._se_v1("").intern() + target.outputMimeType
                Log.e(StringDecoder._se_v1("").intern(), msg)

                target.releaseCodecs()
            }

            1 -> target.pump()
            else -> target.pump()
        }
    }
}
