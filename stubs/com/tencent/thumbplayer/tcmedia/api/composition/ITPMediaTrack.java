// Stand-in for the ThumbPlayer SDK's composition track interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.List;

public interface ITPMediaTrack {
    int getMediaType();

    int getTrackId();

    long getTimelineDurationMs();

    List<ITPMediaTrackClip> getAllTrackClips();
}
