package com.vivo.push.handler;

import java.util.List;

final class TagSyncTask implements Runnable {
    private final TagSyncHandler handler;
    private final int code;
    private final List<String> tags;
    private final List<String> aliases;
    private final String requestId;

    public TagSyncTask(TagSyncHandler aHandler, int aCode, List<String> aTags, List<String> anAliases, String aRequestId) {
        handler = aHandler;
        code = aCode;
        tags = aTags;
        aliases = anAliases;
        requestId = aRequestId;
    }

    @Override
    public final void run() {
        if (handler.callback != null) {
            handler.callback.onSetTags(TagSyncHandler.getContext(handler), code, tags, aliases, requestId);
        }
    }
}
