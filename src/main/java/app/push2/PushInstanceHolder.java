/*
 * Builds the one PushManager in a static initializer that runs when this class is first loaded. It
 * sets up empty callback and receiver lists, ready set to true, and a null registrationId. It also
 * creates a permission stub attached to itself with timeout 0, and an empty rate-limit map. The
 * instanceCount check under the PushManager class lock throws if a manager was already counted.
 * Two ReceiverHandler and two ServiceHandler objects are then added, each add holding the
 * manager's monitor.
 */
package app.push2;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import receiver.ReceiverHandler;
import service.ServiceHandler;

public abstract class PushInstanceHolder {

    public static final PushManager INSTANCE;

    static {
        PushManager pushManager;
        pushManager = new PushManager();
        pushManager.callbacks = new ArrayList();
        pushManager.receivers = new ArrayList();
        pushManager.registrationId = null;
        pushManager.ready = true;
        NotificationPermissionStub permissionStub = new NotificationPermissionStub();
        String descriptor = StringDecoder._se_v1("").intern();
        // attachInterface makes queryLocalInterface on this binder return the stub itself for that
        // descriptor, so in-process callers skip parceling.
        permissionStub.attachInterface(permissionStub, descriptor);
        permissionStub.timeout = 0L;
        pushManager.permissionStub = permissionStub;
        Class<PushManager> managerClass = PushManager.class;
        synchronized (managerClass) {
            // instanceCount starts at 0, so the first run raises it to 1, and any later run that
            // sees a value above 0 throws a RuntimeException.
            int count = PushManager.instanceCount;
            if (count > 0) {
                throw new RuntimeException(StringDecoder._se_v1("").intern());
            }
            PushManager.instanceCount = count + 1;
        }
        ReceiverHandler receiverHandler = new ReceiverHandler(1);
        synchronized (pushManager) {
            pushManager.receivers.add(receiverHandler);
        }
        ReceiverHandler receiverHandler2 = new ReceiverHandler(0);
        synchronized (pushManager) {
            pushManager.receivers.add(receiverHandler2);
        }
        ServiceHandler serviceHandler = new ServiceHandler(1);
        synchronized (pushManager) {
            pushManager.callbacks.add(serviceHandler);
        }
        ServiceHandler serviceHandler2 = new ServiceHandler(0);
        synchronized (pushManager) {
            pushManager.callbacks.add(serviceHandler2);
        }
        // The map must exist before INSTANCE is published, because isRateLimited reads it directly
        // on every dispatch.
        pushManager.rateLimits = new ConcurrentHashMap();
        INSTANCE = pushManager;
    }
}
