package com.tencent.beacon.a.a;

/**
 * Callback that EventBus invokes with each event of a type the listener registered for.
 */
public interface BusListener {
    void a(BusEvent event);
}
