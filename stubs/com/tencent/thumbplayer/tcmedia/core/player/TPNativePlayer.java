// Stand-in for the native ThumbPlayer core: plays through the platform player.
package com.tencent.thumbplayer.tcmedia.core.player;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.adapter.playback.SegmentPlayer;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;

public class TPNativePlayer extends SegmentPlayer {

    public TPNativePlayer(Context context, PlayerConfig config) {
        super(context, config);
    }
}
