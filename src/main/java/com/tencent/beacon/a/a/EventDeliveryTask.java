/*
 * Runnable that EventBus.a(BusEvent) posts to TaskScheduler; run delivers the held event through
 * EventBus.c.
 */
package com.tencent.beacon.a.a;

final class EventDeliveryTask implements Runnable {
    private final EventBus a;
    private final BusEvent b;

    EventDeliveryTask(EventBus bus, BusEvent event) {
        this.a = bus;
        this.b = event;
    }

    @Override
    public void run() {
        a.c(b);
    }
}
