/*
 * For kind 0 only, configures a MediaMuxerWrapper by setting its callback and waitForAudio. It
 * then creates a MediaMuxer on its tag and sends any creation failure to onError. Other kinds do
 * nothing.
 */
package app.muxer

import android.media.MediaMuxer

import album.compress.LogWriter

class MultiTask(val kind: Int, val first: Any?, val second: Any?, val flag: Boolean): Runnable
{
    override fun run()
    {
        when (kind)
        {
            0 -> with(first as MediaMuxerWrapper)
            {
                callback = second as LogWriter
                waitForAudio = flag

                try
                {
                    muxer = MediaMuxer(tag, 0)
                } catch (e: Throwable)
                {
                    onError(e)
                }
            }
        }
    }
}
