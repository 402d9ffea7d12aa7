package com.vivo.push.handler;

import java.util.List;

final class AddTagsTask implements Runnable {
    private final TagAliasHandler handler;
    private final int code;
    private final List<String> tags;
    private final List<String> aliases;
    private final String requestId;

    public AddTagsTask(TagAliasHandler aHandler, int aCode, List<String> aTags, List<String> anAliases, String aRequestId) {
        handler = aHandler;
        code = aCode;
        tags = aTags;
        aliases = anAliases;
        requestId = aRequestId;
    }

    @Override
    public final void run() {
        if (handler.callback != null) {
            handler.callback.onSetTags(TagAliasHandler.getContext(handler), code, tags, aliases, requestId);
        }
    }
}
