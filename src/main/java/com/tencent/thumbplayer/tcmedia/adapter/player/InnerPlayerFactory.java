/*
 * Builds InnerPlayer instances from a Context and a PlayerConfig: createSeekablePlayer returns a
 * SegmentPlayer and createPlayer a TPNativePlayer, passing both arguments straight to the
 * constructor.
 */
package com.tencent.thumbplayer.tcmedia.adapter.player;

import android.content.Context;

import com.tencent.thumbplayer.tcmedia.adapter.playback.SegmentPlayer;
import com.tencent.thumbplayer.tcmedia.core.player.TPNativePlayer;
import com.tencent.thumbplayer.tcmedia.log.PlayerConfig;

public class InnerPlayerFactory {

    public static InnerPlayer createSeekablePlayer(Context context, boolean seekableSource, PlayerConfig config) {
        return new SegmentPlayer(context, config);
    }

    public static InnerPlayer createPlayer(Context context, PlayerConfig config) {
        return new TPNativePlayer(context, config);
    }
}
