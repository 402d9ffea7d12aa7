/*
 * A thread that sets its Android process-level priority to 10 when it starts and then runs the
 * wrapped runnable.
 */
package app.media;

import apkmanager.stringen.v1.StringDecoder;

public final class PriorityThread extends Thread {
    public final int priority;

    public PriorityThread(Runnable runnable) {
        super(runnable, StringDecoder.decodeString("").intern());
        this.priority = 10;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        super.run();
    }
}
