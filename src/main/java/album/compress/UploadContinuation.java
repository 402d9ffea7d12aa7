/*
 * Resumption frame for VideoMediaProcessor.compressMedia, holding the fields that method can keep
 * across a suspension. invokeSuspend stores the resumed value in result2, not result, sets the
 * sign bit of state, and calls compressMedia again with nulls, zero and this frame, so any data
 * needed after resuming has to come from these fields.
 */
package album.compress;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import coroutine.ContinuationFrame;

public final class UploadContinuation extends ContinuationFrame
{
    public Object firstValue;
    public Object secondValue;
    public int index;
    public AlbumMediaModel media;
    public Object result;
    public Object result2;
    public int state;
    public final VideoMediaProcessor owner;

    public UploadContinuation(
            VideoMediaProcessor processor,
            ContinuationFrame continuation)
    {
        super(continuation);
        this.owner = processor;
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        this.result2 = obj;
        this.state |= 0x80000000;
        return this.owner
                .compressMedia(null, null, 0, null, this);
    }
}
