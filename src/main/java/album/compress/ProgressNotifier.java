/*
 * Runnable that delivers one progress value for a media item to the listener with the flag false,
 * so the report can be posted to run elsewhere; with a null listener, run does nothing.
 */
package album.compress;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener;

public final class ProgressNotifier implements Runnable
{
    /**
     * Passed on exactly as given; nothing here limits it to a range.
     */
    public final float progress;
    public final AlbumMediaModel media;
    public final ElneTiaMediaProcessListener listener;

    public ProgressNotifier(ElneTiaMediaProcessListener listener, AlbumMediaModel media,
                            float progress)
    {
        this.listener = listener;
        this.media = media;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        if (listener != null)
            {
                listener.onMediaProcessing(media, progress, false);
            }
    }
}
