package app.muxer

import android.media.MediaMuxer

import album.compress.LogWriter

import com.tencent.cloud.tuikit.engine.impl.room.TUIRoomEngineImpl
import com.tencent.trtcplugin.vod.FTXVodPlayer
import com.tencent.trtcplugin.vod.VodMethodChannelHandler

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

            1 -> TUIRoomEngineImpl.D(first as TUIRoomEngineImpl, second as String, flag)
            2 -> FTXVodPlayer.b(first as FTXVodPlayer, second as Map<*, *>, flag)
            else -> VodMethodChannelHandler.j(first as VodMethodChannelHandler, flag, second as HashMap<*, *>)
        }
    }

    constructor(d: VodMethodChannelHandler, c: Boolean, e: HashMap<*, *>):
            this(3, d, e, c)
}
