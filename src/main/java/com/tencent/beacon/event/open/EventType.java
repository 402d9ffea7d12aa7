/*
 * Kinds an event may be tagged with; StatModule always uses NORMAL.
 */
package com.tencent.beacon.event.open;

public enum EventType {
    NORMAL,
    REALTIME,
    DT_NORMAL,
    DT_REALTIME,
    IMMEDIATE,
    IMMEDIATE_MSF
}
