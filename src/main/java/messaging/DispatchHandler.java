package messaging;

import holders.FormatHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaCodec;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.compose.animation.core.N_2;
import androidx.core.view.c0_2;
import androidx.media.MediaBrowserServiceCompat;

import apkmanager.stringen.v1.StringDecoder;

import requests.AbstractElement;
import requests.ConnectRequest;
import requests.PushHost;
import requests.PushRegistry;

import receivers.ParcelableReceiver;

import codec.BufferEnqueuer;
import codec.InputParams;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class DispatchHandler
    extends Handler {
    public final int kind;
    public Object target;

    public DispatchHandler(int kind) {
        this.kind = kind;
    }

    public DispatchHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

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
                if (message.what == 1) {
                    PermissionState queue = (PermissionState) this.target;
                    int size;
                    FormatHolder[] intentInfos;
                    int j;

                    while (true) {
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
            case 1:
                MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) this.target;
                if (service != null) {
                    String binderKey = StringDecoder.decodeString("")
                        .intern();
                    String uidKey = StringDecoder.decodeString("")
                        .intern();
                    String pidKey = StringDecoder.decodeString("")
                        .intern();
                    String packageKey = StringDecoder.decodeString("")
                        .intern();
                    String bundleKey = StringDecoder.decodeString("")
                        .intern();
                    String idKey = StringDecoder.decodeString("")
                        .intern();
                    String receiverKey = StringDecoder.decodeString("")
                        .intern();
                    N_2 serviceBinder = service.c;
                    Bundle data = message.getData();
                    switch (message.what) {
                        case 1: {
                            Bundle rootHints = data.getBundle(bundleKey);
                            android.support.v4.media.session.b_2.r(rootHints);
                            String pkg = data.getString(packageKey);
                            int pid = data.getInt(pidKey);
                            int uid = data.getInt(uidKey);
                            N_2 messenger = new N_2(26, message.replyTo);
                            MediaBrowserServiceCompat mbs = (MediaBrowserServiceCompat) serviceBinder.c;
                            boolean isValid = false;
                            if (pkg != null) {
                                PackageManager pm = mbs.getPackageManager();
                                String[] packages = pm.getPackagesForUid(uid);
                                String[] packagesLength = packages;
                                int packagesIndex = 0;

                                while (true) {
                                    if (packagesIndex >= packagesLength.length) {
                                        break;
                                    }

                                    String selectedPackage = packagesLength[packagesIndex];
                                    if (selectedPackage.equals(pkg)) {
                                        isValid = true;
                                        break;
                                    }

                                    ++packagesIndex;
                                }
                            }

                            if (!isValid) {
                                StringBuilder errorMessage = new StringBuilder(StringDecoder.decodeString("")
                                    .intern());
                                errorMessage.append(uid);
                                errorMessage.append(StringDecoder.decodeString("")
                                    .intern());
                                errorMessage.append(pkg);
                                throw new IllegalArgumentException(errorMessage.toString());
                            }

                            mbs.g.runOnLooper(new PushRegistry(serviceBinder, messenger, pkg, pid, uid, rootHints));
                            return;
                        }
                        case 2: {
                            N_2 connectionRequest = new N_2(26, message.replyTo);
                            MediaBrowserServiceCompat mediaBrowserService = (MediaBrowserServiceCompat) serviceBinder.c;
                            mediaBrowserService.g.runOnLooper(new PushHost(serviceBinder, connectionRequest, 0));
                            return;
                        }
                        case 3: {
                            Bundle rootHintsLen = data.getBundle(StringDecoder.decodeString("")
                                .intern());
                            android.support.v4.media.session.b_2.r(rootHintsLen);
                            String callbackBinderLen = data.getString(idKey);
                            IBinder callingBinder = data.getBinder(binderKey);
                            N_2 connectionRequest = new N_2(26, message.replyTo);
                            ((MediaBrowserServiceCompat) serviceBinder.c).g
                                .runOnLooper(new ConnectRequest(serviceBinder, connectionRequest, callbackBinderLen, callingBinder, rootHintsLen));
                            return;
                        }
                        case 4: {
                            String clientMediaId = data.getString(idKey);
                            IBinder callingBinder = data.getBinder(binderKey);
                            N_2 callback = new N_2(26, message.replyTo);
                            ((MediaBrowserServiceCompat) serviceBinder.c).g
                                .runOnLooper(new c0_2(1, serviceBinder, callback, clientMediaId, callingBinder));
                            return;
                        }
                        case 5: {
                            String clientMediaId = data.getString(idKey);
                            ParcelableReceiver callback = (ParcelableReceiver) data.getParcelable(receiverKey);
                            N_2 callback1 = new N_2(26, message.replyTo);
                            serviceBinder.getClass();
                            if (!TextUtils.isEmpty(clientMediaId) && callback != null) {
                                ((MediaBrowserServiceCompat) serviceBinder.c).g
                                    .runOnLooper(new AbstractElement(serviceBinder, callback1, clientMediaId, callback));
                            }
                            break;
                        }
                        case 6: {
                            Bundle rootHintsBundle = data.getBundle(bundleKey);
                            android.support.v4.media.session.b_2.r(rootHintsBundle);
                            N_2 packageBinderObj = new N_2(26, message.replyTo);
                            String callbackBinderObj = data.getString(packageKey);
                            int openCallback = data.getInt(pidKey);
                            int mimetypes = data.getInt(uidKey);
                            ((MediaBrowserServiceCompat) serviceBinder.c).g
                                .runOnLooper(new PushRegistry(serviceBinder, packageBinderObj, mimetypes, callbackBinderObj, openCallback, rootHintsBundle));
                            return;
                        }
                        case 7: {
                            N_2 clientCallbackBinderObj = new N_2(26, message.replyTo);
                            ((MediaBrowserServiceCompat) serviceBinder.c).g
                                .runOnLooper(new PushHost(serviceBinder, clientCallbackBinderObj, 1));
                            return;
                        }
                        case 8: {
                            Bundle rootHintsBundlePost = data.getBundle(StringDecoder.decodeString("")
                                .intern());
                            android.support.v4.media.session.b_2.r(rootHintsBundlePost);
                            String resultDataPost = data.getString(StringDecoder.decodeString("")
                                .intern());
                            ParcelableReceiver resultReceiverPost = (ParcelableReceiver) data.getParcelable(receiverKey);
                            N_2 messenger = new N_2(26, message.replyTo);
                            serviceBinder.getClass();
                            if (!TextUtils.isEmpty(resultDataPost) && resultReceiverPost != null) {
                                ((MediaBrowserServiceCompat) serviceBinder.c).g
                                    .runOnLooper(new AbstractElement(serviceBinder, messenger, resultDataPost, rootHintsBundlePost, resultReceiverPost));
                            }
                            break;
                        }
                        case 9: {
                            Bundle rootHintsBundleGet = data.getBundle(StringDecoder.decodeString("")
                                .intern());
                            android.support.v4.media.session.b_2.r(rootHintsBundleGet);
                            String resultDataGet = data.getString(StringDecoder.decodeString("")
                                .intern());
                            ParcelableReceiver resultReceiverGet = (ParcelableReceiver) data.getParcelable(receiverKey);
                            N_2 messengerGet = new N_2(26, message.replyTo);
                            serviceBinder.getClass();
                            if (!TextUtils.isEmpty(resultDataGet) && resultReceiverGet != null) {
                                ((MediaBrowserServiceCompat) serviceBinder.c).g
                                    .runOnLooper(new ConnectRequest(serviceBinder, messengerGet, resultDataGet, rootHintsBundleGet, resultReceiverGet));
                            }
                            break;
                        }
                        default:
                            Log.w(StringDecoder.decodeString("")
                                .intern(),
                                new StringBuilder(StringDecoder.decodeString("")
                                    .intern()).append(message)
                                    .append(StringDecoder.decodeString("")
                                        .intern()).append(message.arg1)
                                    .toString());
                    }
                } else {
                    this.removeCallbacksAndMessages(null);
                }

                return;
            case 2:
                // java.lang.ref.WeakReference target
                switch (message.what) {
                    case -3:
                    case -2:
                    case -1:
                        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener) message.obj;
                        WeakReference<DialogInterface> targetWeak = (WeakReference<DialogInterface>) this.target;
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
                            asink.codec.queueInputBuffer(indexIn, 0, sizeIn, presentationTimeUsIn, flagsIn);
                        } catch (RuntimeException ex) {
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
                        RuntimeException castExceptionIn = new IllegalStateException(String.valueOf(message.what));

                        while (!castErrIn.compareAndSet(null, castExceptionIn)
                            && castErrIn.get() == null) {
                        }
                        break;
                }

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
                data.setClassLoader(android.support.v4.media.a_2.class.getClassLoader());
                data.putInt(StringDecoder.decodeString("")
                    .intern(), Binder.getCallingUid());
                int pid = Binder.getCallingPid();
                String pidKey = StringDecoder.decodeString("")
                    .intern();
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
