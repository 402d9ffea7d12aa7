/*
 * An event for EventBus: a is the event type, which selects both the listeners and the lock; b is
 * an optional payload map, left null by the one-argument constructor.
 */
package com.tencent.beacon.a.a;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public final class BusEvent
{
    public int a;
    public Map<String, Object> b;

    public BusEvent(int eventId)
    {
        this.a = eventId;
    }

    public BusEvent(int eventId, Map<String, Object> map)
    {
        this.a = eventId;
        this.b = map;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decodeString("").intern() + this.a + StringDecoder.decodeString("").intern() + this.b + '}';
    }
}
