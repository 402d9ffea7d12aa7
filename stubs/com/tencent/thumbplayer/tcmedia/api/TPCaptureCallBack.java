// Stand-in for the ThumbPlayer SDK capture callback, passed through by the player.
package com.tencent.thumbplayer.tcmedia.api;

public interface TPCaptureCallBack {
}
