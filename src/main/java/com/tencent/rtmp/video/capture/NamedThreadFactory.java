/*
 * Thread factory that gives every thread it creates the same fixed name and doesn't start it;
 * daemon status and priority are inherited from the creating thread.
 */
package com.tencent.rtmp.video.capture;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {

    private final String name;

    private NamedThreadFactory(String name) {
        this.name = name;
    }

    public static ThreadFactory create(String name) {
        return new NamedThreadFactory(name);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
