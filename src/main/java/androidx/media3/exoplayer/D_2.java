package androidx.media3.exoplayer;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.ListenerSet;

public final class D_2 {
    public final ListenerSet n;
    public MediaMetadata z0 = MediaMetadata.EMPTY;
    public MediaMetadata S = MediaMetadata.EMPTY;
    public Object R;
    public boolean t0;

    public D_2(ListenerSet listeners) {
        this.n = listeners;
    }

    public MediaMetadata k() {
        return this.z0;
    }
}
