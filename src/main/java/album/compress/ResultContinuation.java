/*
 * Resumption frame for AlbumMediaQuery.loadMedia: invokeSuspend stores the resumed value in
 * result, sets the sign bit of state to mark a resumption, and calls loadMedia again with both
 * flags false and this frame.
 */
package album.compress;

import coroutine.ContinuationFrame;

public final class ResultContinuation extends ContinuationFrame
{
    public int state;
    public Object result;
    public final AlbumMediaQuery owner;

    public ResultContinuation(AlbumMediaQuery query, ContinuationFrame completion)
    {
        super(completion);
        this.owner = query;
    }


    @Override
    final public Object invokeSuspend(
            Object obj)
    {
        this.result = obj;
        this.state |= 0x80000000;
        return this.owner.loadMedia(false, false, this);
    }
}
