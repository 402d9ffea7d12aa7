/*
 * A Handler whose behaviour is chosen by the kind passed to its constructor, with a target whose
 * type depends on that kind. Kind 0 drains broadcasts queued in a PermissionState and delivers
 * each intent to its receivers on this looper. Kind 2 routes dialog button clicks and dismissals
 * to a weakly held dialog. Kind 1 stamps the caller's uid and pid into outgoing messages. Other
 * kinds forward codec input work to a BufferEnqueuer's MediaCodec, recording failures in its
 * pendingError instead of throwing.
 */
package messaging;

import holders.FormatHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import codec.BufferEnqueuer;
import codec.InputParams;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchHandler
    extends Handler {
    /**
     * Fixed at construction; it selects the branch in both handleMessage and sendMessageAtTime.
     */
    public final int kind;
    public Object target;

    /**
     * Leaves target null, and Handler's no-argument constructor binds to the calling thread's
     * looper.
     */
    public DispatchHandler(int kind) {
        this.kind = kind;
    }

    public DispatchHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs inline when already on the looper's thread so the effect is visible before returning;
     * otherwise it is queued and runs later.
     */
    public void runOnLooper(Runnable runnable) {
        if (Thread.currentThread() == this.getLooper()
            .getThread()) {
            runnable.run();
        } else {
            this.post(runnable);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                // Only what 1 drains the queue; other codes go to the default Handler handling
                // below.
                if (message.what == 1) {
                    PermissionState queue = (PermissionState) this.target;
                    int size;
                    FormatHolder[] intentInfos;
                    int j;

                    // Repeats until the queue is empty, so broadcasts queued while receivers run
                    // are delivered within the same message.
                    while (true) {
                        // The queue is copied and cleared under the lock, and delivery happens
                        // outside it so other threads can keep enqueuing while receivers run.
                        synchronized (queue.lock) {
                            size = queue.pendingBroadcasts.size();
                            if (size <= 0) {
                                return;
                            }

                            intentInfos = new FormatHolder[size];
                            queue.pendingBroadcasts.toArray(intentInfos);
                            queue.pendingBroadcasts.clear();
                            j = 0;
                        }

                        while (j < size) {
                            FormatHolder info = intentInfos[j];
                            int receiverCount = ((ArrayList) info.receivers).size();

                            for (int i = 0; i < receiverCount; ++i) {
                                ReceiverRecord record = (ReceiverRecord) ((ArrayList) info.receivers).get(i);
                                Context context = queue.context;
                                record.receiver.onReceive(context, (Intent) info.intent);
                            }

                            ++j;
                        }
                    }
                }

                super.handleMessage(message);
                break;
            case 2:
                // java.lang.ref.WeakReference target
                switch (message.what) {
                    // These are the dialog button codes, neutral, negative and positive, and they
                    // are passed to the listener as the which argument.
                    case -3:
                    case -2:
                    case -1:
                        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) message.obj;
                        WeakReference<DialogInterface> targetWeak = (WeakReference<DialogInterface>) this.target;
                        // If the dialog has been collected the listener receives null.
                        DialogInterface targetDialog = targetWeak.get();
                        listener.onClick(targetDialog, message.what);
                        break;
                    case 1:
                        DialogInterface dialog = (DialogInterface) message.obj;
                        dialog.dismiss();
                }

                return;
            default:
                BufferEnqueuer asink = (BufferEnqueuer) this.target;

                // Stays null in the condition, parameter and unknown-code cases, so only the two
                // queueing cases return an object to the pool.
                InputParams inputParams = null;
                ArrayDeque deque;
                switch (message.what) {
                    case 1:
                        inputParams = (InputParams) message.obj;
                        int indexIn = inputParams.index;
                        int sizeIn = inputParams.size;
                        long presentationTimeUsIn = inputParams.presentationTimeUs;
                        int flagsIn = inputParams.flags;
                        try {
                            // The offset is always 0, so the data must start at the buffer's
                            // beginning.
                            asink.codec.queueInputBuffer(indexIn, 0, sizeIn, presentationTimeUsIn, flagsIn);
                        } catch (RuntimeException ex) {
                            // compareAndSet(null, ex) stores only the first error, and the loop
                            // ends as soon as any error is present, so later failures are dropped.
                            AtomicReference error = asink.pendingError;
                            while (!error.compareAndSet(null, ex) && error.get() == null) {
                            }
                        }
                        break;
                    case 2:
                        inputParams = (InputParams) message.obj;
                        indexIn = inputParams.index;
                        MediaCodec.CryptoInfo info = inputParams.cryptoInfo;
                        presentationTimeUsIn = inputParams.presentationTimeUs;
                        flagsIn = inputParams.flags;
                        try {
                            // The static lock serializes secure queueing across all enqueuers.
                            synchronized (BufferEnqueuer.CRYPTO_LOCK) {
                                asink.codec.queueSecureInputBuffer(indexIn, 0, info, presentationTimeUsIn, flagsIn);
                            }
                        } catch (RuntimeException ex) {
                            AtomicReference error = asink.pendingError;
                            while (!error.compareAndSet(null, ex) && error.get() == null) {
                            }
                        }
                        break;
                    case 3:
                        // Because the looper handles messages in order, opening the condition here
                        // happens after every earlier message has been processed.
                        asink.condition.open();
                        break;
                    case 4:
                        Bundle params = (Bundle) message.obj;
                        try {
                            asink.codec.setParameters(params);
                        } catch (RuntimeException ex) {
                            AtomicReference error = asink.pendingError;
                            while (!error.compareAndSet(null, ex) && error.get() == null) {
                            }
                        }
                        break;
                    default:
                        AtomicReference castErrIn = asink.pendingError;
                        // An unknown code is stored as an error whose message is the numeric code.
                        RuntimeException castExceptionIn = new IllegalStateException(String.valueOf(message.what));

                        while (!castErrIn.compareAndSet(null, castExceptionIn)
                            && castErrIn.get() == null) {
                        }
                        break;
                }

                // The pool is static and shared, so returning params is synchronized on it.
                if (inputParams != null) {
                    deque = BufferEnqueuer.INPUT_PARAMS_POOL;
                    synchronized (deque) {
                        deque.add(inputParams);
                    }
                }

                return;
        }
    }

    @Override
    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        switch (this.kind) {
            case 1:
                Bundle data = message.getData();
                // Sets the class loader so parcelable values in the bundle can be unparceled with
                // the app's classes.
                data.setClassLoader(android.support.v4.media.a_2.class.getClassLoader());
                // Binder.getCallingUid gives the remote caller's uid during an incoming binder
                // call and this process's uid otherwise.
                data.putInt(StringDecoder.decodeString("")
                    .intern(), Binder.getCallingUid());
                int pid = Binder.getCallingPid();
                String pidKey = StringDecoder.decodeString("")
                    .intern();
                // A positive pid always overwrites; otherwise an existing value is kept and -1 is
                // stored only when the key is absent.
                if (pid > 0) {
                    data.putInt(pidKey, pid);
                } else if (!data.containsKey(pidKey)) {
                    data.putInt(pidKey, -1);
                }

                return super.sendMessageAtTime(message, uptimeMillis);
            default:
                return super.sendMessageAtTime(message, uptimeMillis);
        }
    }
}
