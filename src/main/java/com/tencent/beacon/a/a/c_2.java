package com.tencent.beacon.a.a;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;

public final class c_2
{
    public int a;
    public Map<String, Object> b;

    public c_2(int eventId)
    {
        this.a = eventId;
    }

    public c_2(int eventId, Map<String, Object> map)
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
