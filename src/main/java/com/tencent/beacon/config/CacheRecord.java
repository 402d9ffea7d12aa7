/*
 * Plain mutable holder pairing a timestamp and count with payload bytes.
 */
package com.tencent.beacon.config;

public class CacheRecord {
    public long timestamp;
    public int count;
    public byte[] payload;
}
