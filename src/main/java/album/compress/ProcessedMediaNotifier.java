/*
 * Suspend block that reports one media item to the listener with progress 1.0 and the flag true,
 * then completes with Unit, the same as MediaEndNotifier. create copies listener and media into an
 * instance bound to a new continuation, and invoke runs it at once. The body never suspends, and
 * with no listener it reports nothing and completes with null.
 */
package album.compress;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import core.UnitValue;

import coroutine.SuspendBlock;

import functions.TwoArgFunction;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import resume.Resumable;

public final class ProcessedMediaNotifier extends SuspendBlock implements TwoArgFunction
{
    public final ElneTiaMediaProcessListener listener;
    /**
     * Item handed back unchanged in the callback.
     */
    public final AlbumMediaModel media;

    public ProcessedMediaNotifier(ElneTiaMediaProcessListener listener2, AlbumMediaModel mediaModel,
                                  Resumable continuation)
    {
        super(2, continuation);
        this.listener = listener2;
        this.media = mediaModel;
    }

    @Override
    public final Resumable create(Object obj, Resumable continuation)
    {
        // A new instance per start keeps each run tied to its own continuation.
        return new ProcessedMediaNotifier(this.listener, this.media, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion)
    {
        return ((ProcessedMediaNotifier) create((CoroutineScope) obj,
                (Resumable) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.T(obj);

        // A missing listener is tolerated, so callers may get null instead of Unit.
        if (this.listener != null)
            {
                this.listener.onMediaProcessing(this.media, 1.0F, true);
                return UnitValue.INSTANCE;
            }
        else
            {
                return null;
            }

    }
}
