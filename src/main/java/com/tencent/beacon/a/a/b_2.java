package com.tencent.beacon.a.a;

import androidx.annotation.NonNull;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.beacon.errorreport.BeaconDataManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class b_2 {
    private static volatile b_2 a;
    private final Object c = new Object();
    private AtomicBoolean f = new AtomicBoolean(false);
    private final SparseArray<List<d_2>> b = new SparseArray<>();
    private final SparseArray<List<c_2>> d = new SparseArray<>();
    private final SparseArray<Object> e = new SparseArray<>();

    private b_2() {
    }

    public static b_2 a() {
        if (a == null) {
            synchronized (b_2.class) {
                if (a == null) {
                    a = new b_2();
                }
            }
        }

        return a;
    }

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

    private List<d_2> c(int eventType) {
        List<d_2> list = this.b.get(eventType);
        return list != null && !list.isEmpty() ? list : null;
    }

    void c(c_2 event) {
        this.d(event);
        synchronized (this.b(event.a)) {
            List<d_2> listeners = this.c(event.a);
            if (listeners == null) {
                return;
            }

            Iterator<d_2> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                d_2 listener = iterator.next();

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

    private void d(c_2 event) {
    }

    public void a(int eventType, d_2 listener) {
        synchronized (this.b(eventType)) {
            List<d_2> list = this.b.get(eventType);
            if (list == null) {
                list = new ArrayList<>();
                this.b.put(eventType, list);
            }

            if (!list.contains(listener)) {
                list.add(listener);
                List<c_2> eventList = this.d.get(eventType);
                if (eventList != null) {
                    Iterator<c_2> iterator = eventList.iterator();

                    while (iterator.hasNext()) {
                        c_2 event = iterator.next();

                        try {
                            listener.a(event);
                        } catch (Throwable error) {
                            com.tencent.beacon.base.util.LogUtil.error(error);
                        }
                    }

                    // Sticky events of these types are delivered to the first listener only.
                    if (eventType != 6) {
                        if (eventType != 12) {
                            return;
                        }
                    }

                    this.a(eventType);
                }

            }
        }
    }

    public void a(@NonNull c_2 event) {
        com.tencent.beacon.errorreport.TaskScheduler.getInstance().post(new a_2(this, event));
    }

    public void b(@NonNull c_2 event) {
        synchronized (this.b(event.a)) {
            c_2 stickyEvent = new c_2(event.a, event.b);
            List<c_2> stickyList = this.d.get(stickyEvent.a);
            if (stickyList == null) {
                stickyList = new ArrayList<>();
                this.d.put(stickyEvent.a, stickyList);
            }

            stickyList.add(stickyEvent);
            this.c(event);
        }
    }

    public void a(int eventType) {
        synchronized (this.b(eventType)) {
            this.d.remove(eventType);
        }
    }
}
