/*
 * A runnable whose job is picked by taskType, using three untyped slots whose meaning depends on
 * that type. Type 0 runs a callable and posts its result through a Handler. Types 1 and 2 run a
 * task continuation and settle a TaskCompletion. Type 3 handles a method-channel call by building
 * request options and a handler, sending failures through reportError. Any other type registers an
 * entry in PluginRegistry under its lock and reports success. The constructors fill the slots in
 * different orders, so each must be paired with the types that cast them that way.
 */
package app.media;

import app.tint.ResultCallback;

import channel.MethodCall;
import channel.MethodResult;

import android.os.Handler;

import app.compat.HandlerProvider;
import app.compat.MainThreadCallback;
import app.compat.RequestHandler;
import app.compat.RequestOptions;

import app.storage.EventQueue;

import apkmanager.stringen.v1.StringDecoder;

import registry.PluginRegistry;
import registry.RegistryEntry;

import app.media.PendingTask;
import tasks.TaskCompletion;
import tasks.TaskContinuation;
import tasks.TaskHandler;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

public final class TaskRunnable implements Runnable {
    // selects which job run() performs
    public final int taskType;
    /**
     * run() casts these slots to different types per taskType; e.g. for type 3, input is the
     * MethodCall, context the HandlerProvider and output the callback used by reportError.
     */
    public Object output;
    public Object input;
    public Object context;

    /**
     * Leaves all three slots null, so they must be set before run() executes type 0.
     */
    public TaskRunnable() {
        this.taskType = 0;
    }

    /**
     * Used by types 1 and 2: input is the completion to settle, output the continuation and
     * context the task it follows.
     */
    public TaskRunnable(TaskCompletion completion, TaskContinuation continuation, PendingTask task, int i) {
        this.taskType = i;
        this.input = completion;
        this.output = continuation;
        this.context = task;
    }

    /**
     * Used by type 3 and the registry type.
     */
    public TaskRunnable(Object callableTask, Object taskResult, MethodResult methodResult, int i) {
        this.taskType = i;
        this.context = callableTask;
        this.input = taskResult;
        this.output = methodResult;
    }

    /**
     * Sends the exception's message, or a fixed text when it has none, with the full stack trace
     * as details to the callback in output, which must be a MainThreadCallback.
     */
    public void reportError(Exception exc) {
        StringWriter stringWriter = new StringWriter();
        exc.printStackTrace(new PrintWriter(stringWriter));
        String str;
        if (exc.getMessage() != null) {
            str = exc.getMessage();
        } else {
            str = StringDecoder.decodeString("").intern();
        }
        ((MainThreadCallback) this.output).error(StringDecoder.decodeString("").intern(), str, stringWriter.toString());
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0: {
                // Any exception from the callable is dropped and null is posted, so the callback
                // still runs on the handler's thread.
                Object call = null;
                try {
                    call = ((TaskCallable) this.input).call();
                } catch (Exception ignored) {
                }
                CallbackTarget task = (CallbackTarget) this.output;
                ((Handler) this.context).post(new CallbackRunnable(1, task, call));
                return;
            }
            case 1: {
                TaskCompletion completion = (TaskCompletion) this.input;
                // The result is set only if then() returns normally, and cancellation is reported
                // apart from other failures.
                try {
                    ((TaskHandler) this.output).then((PendingTask) this.context);
                    completion.setResult(null);
                } catch (CancellationException cancelled) {
                    completion.setCanceled();
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 2: {
                TaskCompletion completion = (TaskCompletion) this.input;
                try {
                    PendingTask nextTask = (PendingTask) ((TaskContinuation) this.output).then((PendingTask) this.context);
                    // A null next task completes at once; otherwise this runnable is wrapped in a
                    // TaskHandler added to that task, so completion waits for it.
                    if (nextTask == null) {
                        completion.setResult(null);
                    } else {
                        nextTask.addHandler(new TaskHandler(this));
                    }
                } catch (CancellationException cancelled) {
                    completion.setCanceled();
                } catch (Exception e) {
                    completion.setException(e);
                }
                return;
            }
            case 3: {
                Exception error;
                // A missing call or null arguments break out to report an IllegalArgumentException
                // below, while non-map arguments report one at once.
                missingArguments: {
                    RequestOptions options;
                    RequestHandler handler;
                    try {
                        MethodCall methodCall = (MethodCall) this.input;
                        if (methodCall == null) {
                            break missingArguments;
                        }
                        Object obj = methodCall.arguments;
                        if (obj == null) {
                            break missingArguments;
                        }
                        if (!(obj instanceof Map)) {
                            reportError(new IllegalArgumentException(StringDecoder.decodeString("").intern()));
                            return;
                        }
                        Object obj2 = ((Map) obj).get(StringDecoder.decodeString("").intern());
                        // A missing or non-map entry becomes an empty map, so RequestOptions
                        // always gets a map.
                        Map optionsMap = obj2 instanceof Map ? (Map) obj2 : new HashMap();
                        options = new RequestOptions(optionsMap);
                        handler = HandlerProvider.createHandler((HandlerProvider) this.context, options);
                    } catch (Exception exception) {
                        reportError(exception);
                        return;
                    }
                    // Execution runs in its own try, so a failure in setup or in execution is each
                    // reported once and then returns.
                    try {
                        handler.execute(options, new EventQueue(this, handler, options, 12, (byte) 0));
                        return;
                    } catch (Exception exception) {
                        reportError(exception);
                        return;
                    }
                }
                try {
                    reportError(new IllegalArgumentException(StringDecoder.decodeString("").intern()));
                    return;
                } catch (Exception exception) {
                    error = exception;
                }
                reportError(error);
                return;
            }
            default: {
                // Registration holds the shared registry lock, and success is reported only after
                // the lock is released.
                synchronized (PluginRegistry.LOCK) {
                    PluginRegistry.register((PluginRegistry) this.context, (RegistryEntry) this.input);
                }
                ((ResultCallback) this.output).success(null);
                return;
            }
        }
    }
}
