package album.compress;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

import core.UnitValue;

import coroutine.SuspendBlock;

import functions.TwoArgFunction;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import resume.Resumable;

public final class MediaStartNotifier extends SuspendBlock
        implements TwoArgFunction
{
    public final ElneTiaMediaProcessListener listener;
    public final AlbumMediaModel media;

    public MediaStartNotifier(ElneTiaMediaProcessListener listener,
                       AlbumMediaModel mediaModel,
                       Resumable continuation)
    {
        super(2, continuation);
        this.listener = listener;
        this.media = mediaModel;
    }


    @Override
    public final Resumable create(Object obj, Resumable continuation)
    {
        return new MediaStartNotifier(this.listener,
                this.media, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion)
    {
        return ((MediaStartNotifier) create((CoroutineScope) obj,
                (Resumable) completion)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    final public Object invokeSuspend(Object obj)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        com.bumptech.glide.e_2.T(obj);
        if (listener != null)
            {
                listener.onMediaProcessing(media,
                        1.0f, false);
                return UnitValue.INSTANCE;
            }
        else
            {
                return null;
            }

    }
}
