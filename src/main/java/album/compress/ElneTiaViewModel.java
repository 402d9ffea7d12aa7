/*
 * Holds one album picker's state, store config and loaders. The constructor keeps only the
 * application context and creates two lazy values from factories that receive this view model. It
 * also builds a thumbnail loader on that context. getMediaProcessor exposes the second lazy value.
 */
package album.compress;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import kotlin.Lazy;

import io.trtc.tuikit.albumpickercore.api.ElneTiaState;
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig;

public final class ElneTiaViewModel
    extends ViewModel {
    public boolean initialized;

    public final Context context;
    public final Lazy mediaLoader;
    public final Lazy albumLoader;
    public final ElneTiaState state = new ElneTiaState();
    public ElneTiaStoreConfig config = new ElneTiaStoreConfig();
    public final ThumbnailLoader thumbnailLoader;

    public ElneTiaViewModel(Context context) {
        super();
        // The application context outlives any activity, so the view model does not hold on to the
        // context it was given.
        this.context = context.getApplicationContext();
        this.mediaLoader = com.bumptech.glide.d_2.M(new LoaderFactory(this));
        this.albumLoader = com.bumptech.glide.d_2.M(new DataSourceFactory(this));
        this.thumbnailLoader = new ThumbnailLoader(this.context);
    }

    /**
     * The first call creates the value through DataSourceFactory; later calls return the same
     * instance.
     */
    public final MediaCompressor getMediaProcessor() {
        return (MediaCompressor) albumLoader.getValue();
    }
}
