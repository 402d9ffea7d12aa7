// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.tag;

public class Locator {
    public String region;
    public String bucket;
    public String object;
}
