/*
 * Compresses selected media one at a time: compressAll queues each item's media model into a
 * closed channel, then sendCompressed drains it in order through engine.processMedia. A failing
 * item is logged and reported through onError, and the loop continues. onAllCompleted fires on the
 * main dispatcher once the channel is empty, even if items failed or the list was empty.
 */
package album.compress

import android.content.Context
import android.util.Log
import apkmanager.stringen.v1.StringDecoder
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * 媒体压缩调度器：创建内部处理引擎，并将媒体逐个送入处理
 */
class MediaCompressor(context: Context) {
    val engine = MediaCompressor2(context)
    suspend fun sendCompressed(
        source: ReceiveChannel<AlbumMediaModel>, quality: CompressQuality?,
        compressType: Int, listener: ElneTiaMediaProcessListener
    ) {
        for (media in source) {
            // Each item has its own try, so one failure does not stop the remaining items.
            try {
                engine.processMedia(media, quality, compressType, listener)
            } catch (error: Throwable) {
                val errorMsg = "${StringDecoder._se_v1("").intern()}${media.id}${StringDecoder._se_v1("").intern()}${media.mediaName}${StringDecoder._se_v1("").intern()}${error.message}"
                Log.e(StringDecoder._se_v1("").intern(), errorMsg)
                // The loop waits for onError to return on the main dispatcher before it takes the
                // next item.
                withContext(Dispatchers.Main) {
                    listener.onError(media, error)
                }
            }
        }

    }



    suspend fun produceMedia(mediaList: ArrayList<AlbumMediaModel>): ReceiveChannel<AlbumMediaModel> {
        // Unlimited capacity is needed because nothing receives until all sends finish in this
        // same coroutine, so a bounded channel could suspend send forever.
        val channel = Channel<AlbumMediaModel>(capacity = Channel.UNLIMITED)
        mediaList.forEach { channel.send(it) }
        // Closing the channel lets the for loop in sendCompressed end after the last item instead
        // of waiting forever.
        channel.close()
        return channel
    }

     suspend fun compressAll(
        mediaList: List<SelectedMediaItem>, quality: CompressQuality?, compressType: Int,
        listener: ElneTiaMediaProcessListener
    ) {
        val tag = StringDecoder._se_v1("").intern()
        val compressMediaList = ArrayList<AlbumMediaModel>(mediaList.size)
        mediaList.forEach { mediaItem ->
            compressMediaList.add(mediaItem.media)
        }
        Log.i(tag, "${StringDecoder._se_v1("").intern()}${compressMediaList.size}${StringDecoder._se_v1("").intern()}${quality}")
        val sourceChannel = produceMedia(compressMediaList)
        coroutineScope {
            sendCompressed(sourceChannel, quality, compressType, listener)
        }
        Log.i(tag, "${StringDecoder._se_v1("").intern()}${compressMediaList.size}")
        withContext(Dispatchers.Main) {
            listener.onAllCompleted()
        }
    }
}
