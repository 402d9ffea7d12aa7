// Stand-in for a model class of the COS Android SDK (com.qcloud.cos:cos-android), which the registry reached here does not serve.
package com.tencent.cos.xml.model.ci.common;

public class VideoTargetTempleteResponseTemplate {
    public String templateId;
    public String name;
    public String bucketId;
    public String category;
    public String tag;
    public String updateTime;
    public String createTime;
    public VideoTargetRec videoTargetRec;
}
