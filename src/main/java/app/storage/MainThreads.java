/*
 * Holds two process-wide executors. One is a single background thread that runs submitted tasks
 * one at a time, in order of submission; the other is a Handler that posts work to the main
 * looper.
 */
package app.storage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MainThreads
{
    public static final ExecutorService              backgroundExecutor;
    public static final Handler                      mainHandler;

    static
    {
        backgroundExecutor = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
