// Stand-in for the ThumbPlayer SDK class of the same name, passed through by the player.
package com.tencent.thumbplayer.tcmedia.api;

public class TPCaptureParams {
}
