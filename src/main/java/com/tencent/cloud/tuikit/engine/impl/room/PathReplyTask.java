/*
 * Passes a file's path to a callback's success method when run.
 */
package com.tencent.cloud.tuikit.engine.impl.room;

import app.push.ThumbnailCreator;
import app.tint.ResultCallback;

import java.io.File;

public final class PathReplyTask implements Runnable {
    public final ThumbnailCreator sink;
    public final ResultCallback callback;
    public final File output;
    public final int kind;

    public PathReplyTask(ThumbnailCreator sink, ResultCallback callback, File output, int kind) {
        this.sink = sink;
        this.callback = callback;
        this.output = output;
        this.kind = kind;
    }

    @Override
    public void run() {
        // File.getPath returns the path as the File was built, so a relative File gives a relative
        // path.
        callback.success(output.getPath());
    }
}
