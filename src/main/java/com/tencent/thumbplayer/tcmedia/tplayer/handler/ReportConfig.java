/*
 * Plain mutable settings for one reporter; strings default to empty, numbers to zero and flags to
 * false.
 */
package com.tencent.thumbplayer.tcmedia.tplayer.handler;

public class ReportConfig {
    public String flowId = "";
    public int playerType;
    public int platform;
    public String appVersion = "";
    public int appId;
    public boolean reportEnabled;
    public long startTime;
    public long endTime;
    public long baseTime;
    public boolean autoPlay;
    public int instanceId;
    public String instanceKey = "";
    public String downloadProxyVersion = "";
}
