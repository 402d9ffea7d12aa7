/*
 * Represents a media track holding its id, media type and the caller's clip list, with a timeline
 * length computed from the clips.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.List;

public class ClipTrack implements ITPMediaTrack {
    private final int trackId;
    private final int mediaType;
    private final List<ITPMediaTrackClip> clips;

    public ClipTrack(int trackId, int mediaType, List<ITPMediaTrackClip> clips) {
        this.trackId = trackId;
        this.mediaType = mediaType;
        // The list is held by reference, so the duration is recomputed from its current contents
        // on every call.
        this.clips = clips;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    @Override
    public int getTrackId() {
        return trackId;
    }

    @Override
    public long getTimelineDurationMs() {
        // Sums each clip's original duration, so clips of 2000 and 3000 ms give 5000. It ignores
        // start/end times and start positions, and an empty list gives 0.
        long duration = 0;
        for (ITPMediaTrackClip clip : clips) {
            duration += clip.getOriginalDurationMs();
        }
        return duration;
    }

    @Override
    public List<ITPMediaTrackClip> getAllTrackClips() {
        return clips;
    }
}
