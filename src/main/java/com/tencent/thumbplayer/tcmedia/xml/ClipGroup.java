/*
 * Wraps a list of track clips as a media asset with no extra parameters.
 */
package com.tencent.thumbplayer.tcmedia.xml;

import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaAssetExtraParam;
import com.tencent.thumbplayer.tcmedia.api.composition.ITPMediaTrackClip;

import java.util.List;

public class ClipGroup implements ITPMediaAsset {
    private final List<ITPMediaTrackClip> clips;

    public ClipGroup(List<ITPMediaTrackClip> clips) {
        // Keeps the caller's list itself, so later changes to that list show through
        // getAllTrackClips.
        this.clips = clips;
    }

    public List<ITPMediaTrackClip> getAllTrackClips() {
        return clips;
    }

    @Override
    public ITPMediaAssetExtraParam getExtraParam() {
        return null;
    }
}
