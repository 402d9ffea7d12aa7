/*
 * Resumption frame for MediaCompressor.sendCompressed, holding the media item, listener, quality,
 * channel iterator and counters it can keep across a suspension. invokeSuspend stores the resumed
 * value in result, sets the sign bit of state to mark a resumption, and calls sendCompressed again
 * with nulls, zero and this frame, so any data needed after resuming has to come from these
 * fields.
 */
package album.compress;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;
import io.trtc.tuikit.albumpickercore.api.CompressQuality;

import coroutine.ContinuationFrame;

public final class CompressContinuation extends ContinuationFrame
{
    public int index;
    public int state;
    public AlbumMediaModel media;
    public MediaCompressor processor;
    public ElneTiaMediaProcessListener listener;
    public Object result;
    public CompressQuality quality;
    public kotlinx.coroutines.channels.ChannelIterator<AlbumMediaModel> channel;
    public final MediaCompressor owner;


    public CompressContinuation(MediaCompressor compressor, ContinuationFrame cont)
    {
        super(cont);
        this.owner = compressor;
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        this.result = obj;
        this.state |= 0x80000000;
        return owner.sendCompressed(null, null, 0, null, this);
    }
}
