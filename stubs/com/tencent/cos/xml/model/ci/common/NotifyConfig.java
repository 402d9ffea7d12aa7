// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.common;

public class NotifyConfig {
    public String state;
    public String event;
    public String resultFormat;
    public String type;
    public String url;
    public String mqMode;
    public String mqRegion;
    public String mqName;
}
