// Stand-in for the TUIRoomEngine SDK's native engine handle: it hands out the engine's pipeline bridge.
package com.tencent.cloud.tuikit.engine.impl.room;

import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridge;

public class TUIRoomEngineJni {
    private final TUIPipelineBridge pipelineBridge = new TUIPipelineBridge();

    public TUIPipelineBridge getPipelineBridge() {
        return pipelineBridge;
    }
}
