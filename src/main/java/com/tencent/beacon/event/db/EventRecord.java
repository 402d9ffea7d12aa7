/*
 * Plain holder the codec fills with event code, version, time and encoded bytes.
 */
package com.tencent.beacon.event.db;

public class EventRecord {
    public long id;
    public String key;
    public int version;
    public long timestamp;
    public byte[] payload;
}
