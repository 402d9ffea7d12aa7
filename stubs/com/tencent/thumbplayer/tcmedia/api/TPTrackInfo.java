// Stand-in for the ThumbPlayer SDK's track description.
package com.tencent.thumbplayer.tcmedia.api;

public class TPTrackInfo {
    public int trackType;
    public String name;
    public boolean isSelected;
    public boolean isExclusive;
    public boolean isInternal;

    public int getTrackType() {
        return trackType;
    }
}
