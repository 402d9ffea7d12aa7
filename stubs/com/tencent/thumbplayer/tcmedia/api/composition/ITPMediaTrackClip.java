// Stand-in for the ThumbPlayer SDK's composition clip interface.
package com.tencent.thumbplayer.tcmedia.api.composition;

import java.util.Map;

public interface ITPMediaTrackClip {
    int getClipId();

    long getOriginalDurationMs();

    String getFilePath();

    long getStartTimeMs();

    long getEndTimeMs();

    long getStartPositionMs();

    void setStartPositionMs(long startPositionMs);

    Map<String, String> getHttpHeader();
}
