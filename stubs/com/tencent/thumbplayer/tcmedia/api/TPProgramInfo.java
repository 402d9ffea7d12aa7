// Stand-in for the ThumbPlayer SDK's program description.
package com.tencent.thumbplayer.tcmedia.api;

public class TPProgramInfo {
    public String url;
}
