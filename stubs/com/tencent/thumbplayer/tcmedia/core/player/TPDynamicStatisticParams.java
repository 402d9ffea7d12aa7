// Stand-in for the statistics the native ThumbPlayer core reports.
package com.tencent.thumbplayer.tcmedia.core.player;

public class TPDynamicStatisticParams {
}
