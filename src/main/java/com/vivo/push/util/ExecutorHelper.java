/*
 * Holds one single-thread executor shared by both getters, so submitted work runs one task at a
 * time in submission order.
 */
package com.vivo.push.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ExecutorHelper() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static Executor getInstance() {
        return EXECUTOR;
    }
}
