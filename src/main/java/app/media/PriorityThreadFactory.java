/*
 * Creates threads for an executor, choosing by the mode fixed at construction between a
 * PriorityThread and a plain thread that wraps the task.
 */
package app.media;

import concurrent.RunnableWrapper;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.ThreadFactory;

public final class PriorityThreadFactory implements ThreadFactory {
    public final int mode;

    public PriorityThreadFactory(int i) {
        this.mode = i;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Mode 0 gives a PriorityThread; any other value gives a plain thread running the runnable
        // inside a RunnableWrapper built with argument 5.
        switch (this.mode) {
            case 0: 
                return new PriorityThread(runnable);
            default: 
                return new Thread(new RunnableWrapper(5, runnable), StringDecoder.decodeString("").intern());
        }
    }
}
