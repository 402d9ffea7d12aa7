// Stand-in for the play-flow parameters the native ThumbPlayer core reports.
package com.tencent.thumbplayer.tcmedia.core.player;

public class TPGeneralPlayFlowParams {
}
