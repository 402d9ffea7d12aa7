/*
 * Mutable event record with a getter and setter for each field and no validation or defaults
 * beyond Java's zero values. An event value can be held as a string map or as raw bytes; valueType
 * sits beside them, but nothing in this class ties it to which one is set.
 */
package com.tencent.beacon.event;

import java.util.Map;

public class EventBean {
    private String appKey;
    private String apn;
    private String srcIp;
    private String eventCode;
    private int valueType;
    /**
     * Null until set; the setter stores the caller's map itself, so later edits to that map show
     * here.
     */
    private Map<String, String> eventValue;
    /**
     * Stored as the caller's array, not a copy, so changes to it after setByteValue show here.
     */
    private byte[] byteValue;
    private long eventTime;
    private boolean eventResult;
    private int eventType;
    private String reserved;

    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getApn() { return apn; }
    public void setApn(String apn) { this.apn = apn; }
    public String getSrcIp() { return srcIp; }
    public void setSrcIp(String srcIp) { this.srcIp = srcIp; }
    public String getEventCode() { return eventCode; }
    public void setEventCode(String eventCode) { this.eventCode = eventCode; }
    public int getValueType() { return valueType; }
    public void setValueType(int valueType) { this.valueType = valueType; }
    public Map<String, String> getEventValue() { return eventValue; }
    public void setEventValue(Map<String, String> eventValue) { this.eventValue = eventValue; }
    public byte[] getByteValue() { return byteValue; }
    public void setByteValue(byte[] byteValue) { this.byteValue = byteValue; }
    public long getEventTime() { return eventTime; }
    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public boolean getEventResult() { return eventResult; }
    public void setEventResult(boolean eventResult) { this.eventResult = eventResult; }
    public int getEventType() { return eventType; }
    public void setEventType(int eventType) { this.eventType = eventType; }
    public String getReserved() { return reserved; }
    public void setReserved(String reserved) { this.reserved = reserved; }
}
