/*
 * Routes BusEvent objects to listeners registered per integer event type through one process-wide
 * instance. a(BusEvent) hands delivery to TaskScheduler through EventDeliveryTask, while
 * b(BusEvent) also stores a copy as a sticky event and delivers it on the calling thread. A
 * listener registered later first receives the stored events of its type. Every access for a type
 * runs under a per-type lock object kept in e, and e itself is guarded by c.
 */
package com.tencent.beacon.a.a;

import androidx.annotation.NonNull;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.errorreport.BeaconDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EventBus {
    /**
     * Created lazily and published through double-checked locking; volatile keeps other threads
     * from seeing a half-built instance.
     */
    private static volatile EventBus a;
    private final Object c = new Object();
    /**
     * Flips to true on the first listener failure and is never reset, so at most one failure per
     * process goes to BeaconDataManager.
     */
    private AtomicBoolean f = new AtomicBoolean(false);
    private final SparseArray<List<BusListener>> b = new SparseArray<>();
    private final SparseArray<List<BusEvent>> d = new SparseArray<>();
    private final SparseArray<Object> e = new SparseArray<>();

    private EventBus() {
    }

    public static EventBus a() {
        if (a == null) {
            synchronized (EventBus.class) {
                if (a == null) {
                    a = new EventBus();
                }
            }
        }

        return a;
    }

    /**
     * Returns the same lock object for a type on every call and creates it under c when it is
     * missing; lock objects are never removed, so two threads working on one type always share a
     * monitor.
     */
    private Object b(int eventType) {
        synchronized (this.c) {
            Object typeLock = this.e.get(eventType);
            if (typeLock == null) {
                typeLock = new Object();
                this.e.put(eventType, typeLock);
            }

            return typeLock;
        }
    }

    private List<BusListener> c(int eventType) {
        List<BusListener> list = this.b.get(eventType);
        return list != null && !list.isEmpty() ? list : null;
    }

    void c(BusEvent event) {
        this.d(event);
        // Listeners run on the calling thread while the type lock is held, so a registration for
        // the same type from another thread waits until delivery ends.
        synchronized (this.b(event.a)) {
            List<BusListener> listeners = this.c(event.a);
            if (listeners == null) {
                return;
            }

            Iterator<BusListener> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                BusListener listener = iterator.next();

                try {
                    listener.a(event);
                } catch (Throwable error) {
                    com.tencent.beacon.base.util.LogUtil.error(error);
                    if (this.f.compareAndSet(false, true)) {
                        BeaconDataManager errorReporter = BeaconDataManager.getErrorReporter();
                        String errorType;
                        String errorDetail;

                        try {
                            errorType = StringDecoder.decodeString("").intern();
                            errorDetail = StringDecoder.decodeString("").intern();
                        } catch (Throwable decodeError) {
                            throw new IllegalMonitorStateException();
                        }
                        errorReporter.reportException(errorType, errorDetail, error);
                    }
                }
            }

        }
    }

    private void d(BusEvent event) {
    }

    public void a(int eventType, BusListener listener) {
        synchronized (this.b(eventType)) {
            List<BusListener> list = this.b.get(eventType);
            if (list == null) {
                list = new ArrayList<>();
                this.b.put(eventType, list);
            }

            // Registering a listener that is already in the list changes nothing and replays no
            // stored events.
            if (!list.contains(listener)) {
                list.add(listener);
                List<BusEvent> eventList = this.d.get(eventType);
                if (eventList != null) {
                    Iterator<BusEvent> iterator = eventList.iterator();

                    // Stored events replay in the order they were posted, and a failure in one of
                    // them does not stop the others.
                    while (iterator.hasNext()) {
                        BusEvent event = iterator.next();

                        try {
                            listener.a(event);
                        } catch (Throwable error) {
                            com.tencent.beacon.base.util.LogUtil.error(error);
                        }
                    }

                    // Sticky events of these types are delivered to the first listener only.
                    if (eventType != 6) {
                        if (eventType != 12) {
                            // For every other type the stored events stay, so each later new
                            // listener receives them too.
                            return;
                        }
                    }

                    this.a(eventType);
                }

            }
        }
    }

    public void a(@NonNull BusEvent event) {
        com.tencent.beacon.errorreport.TaskScheduler.getInstance().post(new EventDeliveryTask(this, event));
    }

    public void b(@NonNull BusEvent event) {
        synchronized (this.b(event.a)) {
            // The copy keeps the same type and the same map reference, so later changes to the
            // payload map also show in the stored event.
            BusEvent stickyEvent = new BusEvent(event.a, event.b);
            List<BusEvent> stickyList = this.d.get(stickyEvent.a);
            if (stickyList == null) {
                stickyList = new ArrayList<>();
                this.d.put(stickyEvent.a, stickyList);
            }

            stickyList.add(stickyEvent);
            // c takes the same type monitor again, which Java allows, so storing and delivering
            // happen without another thread interleaving.
            this.c(event);
        }
    }

    public void a(int eventType) {
        synchronized (this.b(eventType)) {
            this.d.remove(eventType);
        }
    }
}
