/*
 * Runnable that delivers a tag operation's outcome to a BaseHandler's callback, picking the delete
 * or set callback by the boolean captured at construction. Every other value is passed through
 * unchanged.
 */
package com.vivo.push.handler;

import android.content.Context;

import java.util.List;

final class TagResultTask implements Runnable {
    private final BaseHandler handler;
    private final Context context;
    private final boolean deleted;
    private final int code;
    private final List<String> tags;
    private final List<String> aliases;
    private final String requestId;

    public TagResultTask(BaseHandler aHandler, Context aContext, boolean isDeleted, int aCode, List<String> aTags, List<String> anAliases, String aRequestId) {
        handler = aHandler;
        context = aContext;
        deleted = isDeleted;
        code = aCode;
        tags = aTags;
        aliases = anAliases;
        requestId = aRequestId;
    }

    @Override
    public final void run() {
        // Checked when the task runs, so a callback removed after posting silently drops the
        // result.
        if (handler.callback == null) {
            return;
        }
        if (deleted) {
            handler.callback.onDelTags(context, code, tags, aliases, requestId);
        } else {
            handler.callback.onSetTags(context, code, tags, aliases, requestId);
        }
    }
}
