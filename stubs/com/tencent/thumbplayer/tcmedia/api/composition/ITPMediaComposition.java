// Stand-in for the ThumbPlayer SDK's composition interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.List;

public interface ITPMediaComposition {
    List<ITPMediaTrack> getAllAVTracks();

    List<ITPMediaTrack> getAllVideoTracks();

    List<ITPMediaTrack> getAllAudioTracks();
}
