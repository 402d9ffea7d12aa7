// Stand-in for the TUIRoomEngine SDK (native room engine): the view the engine renders a video stream into.
package com.tencent.cloud.tuikit.engine.common;

import android.content.Context;
import android.widget.FrameLayout;

public class TUIVideoView extends FrameLayout {
    public TUIVideoView(Context context) {
        super(context);
    }
}
